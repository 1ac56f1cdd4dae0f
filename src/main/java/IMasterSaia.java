/*
 * IMaster variant that sets up a ServerFileClient data service and drives the loading of trend
 * curves for each engine group. init clears keepAlive before the superclass init and sets a cache
 * size of 1 if keep-alive was switched on during it; createDataServ turns keep-alive on when the
 * owner's lsSrvActive flag is off. updateSpecialMOFTParts2 reads a command from the state field of
 * each group's first curve: STARTLOADINGDATAS puts the curves into loading, STOPLOADINGDATAS into
 * stopping, and the field returns to "0" once no curve in the group is loading. Every curve then
 * gets checkNLoadOfflineDatas, and the method returns how many groups are still busy.
 */
import java.util.Enumeration;
import java.util.Vector;

public class IMasterSaia extends IMaster{

	public IMasterSaia(){
	}

	@Override
	public void init() {
		try {
			// Cleared first, so a true value after super.init was set during that init.
			super.keepAlive = false;
			super.init();
			// With keep-alive on, the cache size is set to 1.
			if (super.keepAlive) super.teqCacheSize = 1;
		}catch (Exception e) {
			System.out.println("Exception IMasterSaia.init() "+ e.getMessage());
		}		
	}
	@Override
	void createDataServ(){
		try{
			if (AppState.appletOwner != null) {
				// The client is created once and kept in AppState; later calls reuse it and only
				// fetch the server info.
				if (AppState.dataServ == null)AppState.dataServ = new ServerFileClient(AppState.appletInstance);
				if (AppState.dataServ != null)AppState.dataServ.getServerInfo();
						
				// Keep-alive is on exactly when lsSrvActive is off.
				if (!AppState.appletOwner.lsSrvActive) {
					super.keepAlive = true;				
				}else {
					super.keepAlive = false;
				}	
				// The data service shares this master's debug flag.
				AppState.dataServ.debugEnabled = this.debug;	
			}
		}catch (Exception e){
			System.out.println("!Exception in IMasterSaia.initDataServ DataServ has not be created, " + e.toString());
		}
	}
	
	@Override
	public int updateSpecialMOFTParts2(){	
	int addToPollCounter = 0;
	try {
		// Without curve groups there is no work and 0 is returned.
		if (AppState.trendCurveGroups == null ) {return addToPollCounter;}						

		String engineID = "";
		Enumeration enu = AppState.trendCurveGroups.keys();

		while (enu.hasMoreElements()) {
			engineID = (String)enu.nextElement(); 			
			// Blank group keys are skipped.
			if (engineID.trim().length() > 0){
			Vector igraphicMOFTSAIAvailbleCurves = (Vector)AppState.trendCurveGroups.get(engineID);
			if (igraphicMOFTSAIAvailbleCurves != null) { // es gibt also curven welche von dieser db benutzt werden
				// sammeln der Welche-macht-den-nächsten-schritt aufgaben
				String doNextStep = "0";
				ConfigConstants mofttrdPropObj = null;
				
				try{
					// Only the first element matters here: its state field is both the command
					// source and where the next state is written.
					for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
						if (dd == 0 && igraphicMOFTSAIAvailbleCurves.elementAt(0) != null){
							if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(0) instanceof TrendCurve) ){
								System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
								return  0;
							}						 
							
							mofttrdPropObj = ((TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(0)).info.loadStateField;
							
							
							doNextStep = mofttrdPropObj.getValue();
						}
					}
				}catch (Exception e){
					System.out.println("Exception IMasterSaia.updateSpecialMOFTParts() " + e.getMessage());
				}
					
					// behandeln der aufgaben
					if (doNextStep.length() > 0 && mofttrdPropObj != null){						


				
				
						// The command "0" is the idle state and changes nothing.
						if (doNextStep.equals("0")){
						}
					
					
						if (doNextStep.equals("STARTLOADINGDATAS")){
							try{
								for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
	
									if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd) instanceof TrendCurve) ){
										System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(j) no instance of IGraphMACROTrendCurveSaia so returns !!");
										return  0;
									}
								 	TrendCurve iC = (TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd); 
									if (iC != null) {
										// Only correctly initialised curves are set to load (1);
										// others are set to 0 and are not loaded.
										if (iC.info.isCorrectlyInitialised()){
											iC.info.loadingState = 1; // lade nun wirklich Daten										
										}else{
											System.out.println("! IMasterSaia.updateSpecialMOFTParts() load MOFT available curves datas failed the saia specific trend db objects is not correctly updated ");										
											((TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd)).info.loadingState = 0; // nicht laden									 
										}
									}
								}
							}catch (Exception e){
								System.out.println("! IMasterSaia.updateSpecialMOFTParts start load MOFT active curves datas failed " + e.getMessage());
							}finally{
								// Runs in finally, so the field becomes LOADINGDATAS even if the
								// loop failed or returned early.
								mofttrdPropObj.setValue("LOADINGDATAS");
							}
						}
						if (doNextStep.equals("STOPLOADINGDATAS")){
							try{
								for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
	
									if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd) instanceof TrendCurve) ){
										System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
										return  0;
									}
									TrendCurve iC = (TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd);
									// State 4 marks the curve as stopping.
									if (iC != null){ 
										((TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd)).info.loadingState = 4;
									}
								}
							}catch (Exception e){
								System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed " + e.getMessage());
							}finally{
								// Like the start branch, the new field value is written even if
								// the loop failed.
								mofttrdPropObj.setValue("STOPINGLOADDATAS");
							}
						}
						try{
							// live data may only be polled when no curve is loading any more
							boolean canPollLiveData = true; 
							// The loop stops at the first curve that is still loading.
							for (int dd2 = 0; canPollLiveData && dd2 < igraphicMOFTSAIAvailbleCurves.size();dd2++){
								if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd2) instanceof TrendCurve) ){
									System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
									return  0;
								}
								TrendCurve m = (TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd2);
								if (m != null){ 
									// States 0, 3 and 5 count as not loading, e.g. curve states 3
									// and 1 give false at the second curve, so the counter rises
									// and the field keeps its value.
									canPollLiveData = (canPollLiveData && (
										m.info.loadingState == 0 ||
										m.info.loadingState == 3 ||
										m.info.loadingState == 5
									));
								}										
							}
							if (canPollLiveData){ 
								// Once every curve is out of loading, the field returns to the
								// idle value "0".
								mofttrdPropObj.setValue("0");
							}else {
								addToPollCounter++;
							}
						}catch (Exception e){
							System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed poll check"+ e.getMessage());
						}
						// Polling der Daten falls dies gefordert ist!	
						for (int k = 0; k < igraphicMOFTSAIAvailbleCurves.size();k++){
							if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(k) instanceof TrendCurve) ){
								System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
								return 0;
							}
							
							TrendCurve iC = (TrendCurve)igraphicMOFTSAIAvailbleCurves.elementAt(k); 
							// Curves without info are skipped.
							if (iC.info != null) {
								iC.info.checkNLoadOfflineDatas(iC.points, iC.source);
							}
						}								
					}
				}
			}
		}
	}catch (Exception e){
		System.out.println("Exception IMasterSaia.updateSaiaSpecialOFTDB() " + e.getMessage());
	}
	return addToPollCounter;
}
}
