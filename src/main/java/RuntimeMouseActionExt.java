// a project class run by the CALL EXTERN CLASS ACTION (RuntimeMouseAction creates it by name)
public interface RuntimeMouseActionExt {
	public void execute(ConfigConstants destination, InfoSourceList infos);
}
