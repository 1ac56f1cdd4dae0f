/**
 * A painter with run-time behaviour (mouse and view activation).
 */
public interface EPainter
{
	int selectionValue();

	int runtimeMouseDown(int x, int y);

	int runtimeMouseUp(int x, int y);

	void initRuntime();

	void disposeRuntime();
}
