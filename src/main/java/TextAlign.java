/**
 * Text alignment codes (0 left, 1 centre, 2 right); ALIGN_MODE is the one of the warning box.
 */
public interface TextAlign
{
	int ALIGN_MODE = 1;
}
