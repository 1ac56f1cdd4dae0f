import java.util.Enumeration;
import java.util.Vector;

public class IMasterSaia extends IMaster{

	public IMasterSaia(){
	}

	@Override
	public void init() {
		try {
			super.keepAlive = false;
			super.init();
			if (super.keepAlive) super.teqCacheSize = 1;
		}catch (Exception e) {
			System.out.println("Exception IMasterSaia.init() "+ e.getMessage());
		}		
	}
	@Override
	void createDataServ(){
		try{
			if (Globals.session != null) {
				if (Globals.dataServer == null)Globals.dataServer = new ServerFileClient(Globals.rootComponent);
				if (Globals.dataServer != null)Globals.dataServer.getServerInfo();
						
				if (!Globals.session.lsSrvActive) {
					super.keepAlive = true;				
				}else {
					super.keepAlive = false;
				}	
				Globals.dataServer.debugEnabled = this.debug;	
			}
		}catch (Exception e){
			System.out.println("!Exception in IMasterSaia.initDataServ DataServ has not be created, " + e.toString());
		}
	}
	
	@Override
	public int updateSpecialMOFTParts2(){	
	int addToPollCounter = 0;
	try {
		if (Globals.moftCurvesByEngine == null ) {return addToPollCounter;}						

		String engineID = "";
		Enumeration enu = Globals.moftCurvesByEngine.keys();

		while (enu.hasMoreElements()) {
			engineID = (String)enu.nextElement(); 			
			if (engineID.trim().length() > 0){
			Vector igraphicMOFTSAIAvailbleCurves = (Vector)Globals.moftCurvesByEngine.get(engineID);
			if (igraphicMOFTSAIAvailbleCurves != null) { // es gibt also curven welche von dieser db benutzt werden
				// sammeln der Welche-macht-den-nächsten-schritt aufgaben
				String doNextStep = "0";
				ConfigConstants mofttrdPropObj = null;
				
				try{
					for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
						if (dd == 0 && igraphicMOFTSAIAvailbleCurves.elementAt(0) != null){
							if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(0) instanceof MoftCurve) ){
								System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
								return  0;
							}						 
							
							mofttrdPropObj = ((MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(0)).trend.properties;
							
							
							doNextStep = mofttrdPropObj.getValue();
						}
					}
				}catch (Exception e){
					System.out.println("Exception IMasterSaia.updateSpecialMOFTParts() " + e.getMessage());
				}
					
					// behandeln der aufgaben
					if (doNextStep.length() > 0 && mofttrdPropObj != null){						


				
				
						if (doNextStep.equals("0")){
						}
					
					
						if (doNextStep.equals("STARTLOADINGDATAS")){
							try{
								for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
	
									if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd) instanceof MoftCurve) ){
										System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(j) no instance of IGraphMACROTrendCurveSaia so returns !!");
										return  0;
									}
								 	MoftCurve iC = (MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd); 
									if (iC != null) {
										if (iC.trend.isCorrectlyInitialised()){
											iC.trend.state = 1; // lade nun wirklich Daten										
										}else{
											System.out.println("! IMasterSaia.updateSpecialMOFTParts() load MOFT available curves datas failed the saia specific trend db objects is not correctly updated ");										
											((MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd)).trend.state = 0; // nicht laden									 
										}
									}
								}
							}catch (Exception e){
								System.out.println("! IMasterSaia.updateSpecialMOFTParts start load MOFT active curves datas failed " + e.getMessage());
							}finally{
								mofttrdPropObj.setValue("LOADINGDATAS");
							}
						}
						if (doNextStep.equals("STOPLOADINGDATAS")){
							try{
								for (int dd = 0; dd < igraphicMOFTSAIAvailbleCurves.size();dd++){
	
									if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd) instanceof MoftCurve) ){
										System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
										return  0;
									}
									MoftCurve iC = (MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd);
									if (iC != null){ 
										((MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd)).trend.state = 4;
									}
								}
							}catch (Exception e){
								System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed " + e.getMessage());
							}finally{
								mofttrdPropObj.setValue("STOPINGLOADDATAS");
							}
						}
						try{
							// live data may only be polled when no curve is loading any more
							boolean canPollLiveData = true; 
							for (int dd2 = 0; canPollLiveData && dd2 < igraphicMOFTSAIAvailbleCurves.size();dd2++){
								if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(dd2) instanceof MoftCurve) ){
									System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
									return  0;
								}
								MoftCurve m = (MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(dd2);
								if (m != null){ 
									canPollLiveData = (canPollLiveData && (
										m.trend.state == 0 ||
										m.trend.state == 3 ||
										m.trend.state == 5
									));
								}										
							}
							if (canPollLiveData){ 
								mofttrdPropObj.setValue("0");
							}else {
								addToPollCounter++;
							}
						}catch (Exception e){
							System.out.println("! IMasterSaia.updateSpecialMOFTParts stop load MOFT active curves datas failed poll check"+ e.getMessage());
						}
						// Polling der Daten falls dies gefordert ist!	
						for (int k = 0; k < igraphicMOFTSAIAvailbleCurves.size();k++){
							if ( !(igraphicMOFTSAIAvailbleCurves.elementAt(k) instanceof MoftCurve) ){
								System.out.println("ERROR IMasterSaia.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurveSaia so returns !!");
								return 0;
							}
							
							MoftCurve iC = (MoftCurve)igraphicMOFTSAIAvailbleCurves.elementAt(k); 
							if (iC.trend != null) {
								iC.trend.checkNLoadOfflineDatas((Object)iC.graphic, (Object)iC.loadParams);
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
