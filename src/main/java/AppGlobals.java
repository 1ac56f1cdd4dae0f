public class AppGlobals extends AppState {}
