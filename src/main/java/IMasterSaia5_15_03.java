/**
 * Subclass of IMasterSaia whose init only delegates to the superclass.
 */
public class IMasterSaia5_15_03 extends IMasterSaia{

	/**
	 * Constructor for IMasterSaia5_15_03.
	 */
	public IMasterSaia5_15_03() {
		
	}

	@Override
	public void init() {
		super.init();
	}
}
