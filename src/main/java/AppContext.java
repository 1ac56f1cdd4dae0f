public class AppContext extends AppState {}
