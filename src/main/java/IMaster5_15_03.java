/**
 * Subclass of IMaster whose init only delegates to the superclass.
 */
public class IMaster5_15_03 extends IMaster{

	/**
	 * Constructor for IMaster5_15_03.
	 */
	public IMaster5_15_03() {
		
	}

	@Override
	public void init() {
		super.init();
	}
}
