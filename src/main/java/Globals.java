public class Globals extends AppState {}
