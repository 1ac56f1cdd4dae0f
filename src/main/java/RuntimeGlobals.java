public class RuntimeGlobals extends AppState {}
