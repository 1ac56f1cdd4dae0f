public class MacroGlobals extends AppState {}
