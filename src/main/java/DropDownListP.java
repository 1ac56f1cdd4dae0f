/**
 * A drop-down list painter (AppState.dropDownLists); nothing creates one yet.
 */
public class DropDownListP extends MPainter
{
}
