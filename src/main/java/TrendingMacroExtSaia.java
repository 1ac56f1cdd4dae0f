/*
 * Reads MOFT and Saia trend configuration from text fields, turns it into lists of TrendCurve
 * objects, and builds the grid, cursor and curve traces that an IGraphicP paints. Each mode
 * (defined, MOFT, Saia) keeps an available list and an active list; parseMacroTrendSourceNames
 * fills them from tab-separated lines and merges curves by name. doRepaintTrendingMacroExt drives
 * each repaint: it reparses only source texts that changed since the last* strings were stored,
 * runs the MOFT load-command sequence, refreshes curve infos and ranges, then calls
 * updateActiveCurvesPoints and paints. State shared between calls includes the moftRangeDirty and
 * saiaRangeDirty flags, loadInfosCount, and saiaData, whose base database is handed to every MOFT
 * curve parsed while the data server exists. MOFT loading runs in order: base database, trend
 * parameters, load indexes, then data.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/*******************************************************************************************************************************************/
/** This is an extension to the base classe TrendingMacroBase and handle all MOFTSaia specific
 * things that dont have to be performed when MOFTSaia not in use
 *
 */
public class TrendingMacroExtSaia  extends TrendingMacroBase {

	/**
	 * Shared MOFT base database holder: parsed MOFT curves receive saiaData.baseDb as their
	 * info.baseDb, and its trendFactDef is rebuilt from moftDbNameField whenever the available
	 * lists are updated, so it must be loaded before curves are parsed.
	 */
	public MoftSaiaObject saiaData = new MoftSaiaObject();


	/**
	 * Refreshes the available curve lists of each enabled mode from its source field. A list is
	 * reparsed only when its text is non-empty and differs from the text parsed last time, so
	 * calling this every cycle costs one string comparison per mode when nothing changed. An empty
	 * field leaves the previous list as it is. Exceptions are printed and swallowed, so a failed
	 * update leaves the remaining modes untouched for this call.
	 */
	@Override
	public void updateAvailableCurvesLists(IGraphicP graph) {
		if (!AppState.appReady) return;
		if (graph == null) return;
		if  (AppState.dataServ == null) return;

		try {
			if  ((AppState.dataServ != null) && (AppState.appReady)) {

				if (definedEnabled) {
					// Defined curves live in the application-wide trendCurveSets map under
					// definedCurveKey.name rather than in this object, so other users of that key
					// see the same Vector; an empty one is put in on first use so the lookup just
					// below cannot return null.
					Vector myDefinedTrendsCurvesList = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
					if (myDefinedTrendsCurvesList == null)  {
						Vector theObj = new Vector();
						AppState.trendCurveSets.put(definedCurveKey.name, theObj);
					}
					myDefinedTrendsCurvesList = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
					if (myDefinedTrendsCurvesList != null) {
						String macroTrendsValue = definedCurvesSourceField.getValue();
						// lastDefinedCurvesSource is updated after the parse;
						// parseMacroTrendSourceNames catches its own exceptions, so a text that
						// fails to parse is still recorded and is not retried until the field text
						// changes.
						if ((macroTrendsValue.length() > 0)  && (!macroTrendsValue.equals(lastDefinedCurvesSource))) {
							this.parseMacroTrendSourceNames(macroTrendsValue , myDefinedTrendsCurvesList , graph);
							lastDefinedCurvesSource = macroTrendsValue ;
						}
					}
				}


				if (moftEnabled) {
					if (moftDbNameField != null) {
						String trendFactDBNameValue = moftDbNameField.getValue();
						if (trendFactDBNameValue.length() > 0) {
							// The trend-fact database definition is rebuilt on every call: a fresh
							// ConfigConstants of TYPE_PPO carrying only the name typed in
							// moftDbNameField.
							saiaData.baseDb.trendFactDef = new ConfigConstants();
							saiaData.baseDb.trendFactDef.type = ConfigConstants.TYPE_PPO;
							saiaData.baseDb.trendFactDef.name =  trendFactDBNameValue;
							// Registers the name in ppoMap the first time it is seen, with
							// resolvedName equal to the plain name, so the lookups that follow
							// have an entry to work with.
							if (! AppState.ppoMap.containsKey(saiaData.baseDb.trendFactDef.name)) {
								AlarmListNrInfo databaseDef = new AlarmListNrInfo();
								saiaData.baseDb.trendFactDef.copyTo(databaseDef);
								databaseDef.resolvedName = databaseDef.name;
								AppState.ppoMap.put(databaseDef.name, databaseDef);
							}
							// Replaces trendFactDef by a copy of the registry entry after copying
							// the fresh type and name into it, so the definition carries the
							// entry's other fields without modifying the entry itself.
							if (AppState.ppoMap.containsKey(saiaData.baseDb.trendFactDef.name)) {
								AlarmListNrInfo databaseDefCopy = ((AlarmListNrInfo) AppState.ppoMap.get(saiaData.baseDb.trendFactDef.name)).copy();
								saiaData.baseDb.trendFactDef.copyTo(databaseDefCopy);
								saiaData.baseDb.trendFactDef = databaseDefCopy;
							}

							// If a registered definition is found through AlarmListNrInfo.find or
							// ppoMap, trendFactDef becomes that very object after the fresh values
							// are copied into it; from then on changes through trendFactDef are
							// visible through ppoMap as well.
							AlarmListNrInfo databaseDef = AlarmListNrInfo.find(trendFactDBNameValue);
							if ((databaseDef == null) && (AppState.ppoMap != null) && (AppState.ppoMap.containsKey(trendFactDBNameValue))) {
								databaseDef =  (AlarmListNrInfo) AppState.ppoMap.get(trendFactDBNameValue);
							}
							if  (databaseDef != null) {
								saiaData.baseDb.trendFactDef.copyTo(databaseDef);
								saiaData.baseDb.trendFactDef = databaseDef;
							}

							// Selects the database PPO by name and clears pendingReload right
							// after, the same pair of steps used for every curve name in
							// parseMacroTrendSourceNames.
							AppState.selectPpo(trendFactDBNameValue);
							AppState.pendingReload = 0;

						}
					}

					String macroAvailableValue = moftAvailableSourceField.getValue();

					if ((macroAvailableValue.length() > 0)  && (!macroAvailableValue.equals(lastMoftAvailableSource))) {

						if (AppState.dataServ != null) {
							// The base database is loaded before the MOFT available text is parsed
							// because each parsed MOFT curve takes saiaData.baseDb as its
							// info.baseDb; parsing first would hand curves an unloaded or null
							// database.
							if (saiaData.baseDb == null) {
								saiaData.updateBaseDb();
							}	else {
								if (!saiaData.baseDb.loaded) {
									saiaData.updateBaseDb();
								}
							}
						}

						this.parseMacroTrendSourceNames(macroAvailableValue , this.moftAvailableCurves , graph);
						lastMoftAvailableSource = macroAvailableValue ;

					}
				}

				// The Saia available list has no database step: it is reparsed purely on a change
				// of saiaAvailableSourceField text.
				if (moftSaiaEnabled) {
					String macroAvailableValue = saiaAvailableSourceField.getValue();

					if ((macroAvailableValue.length() > 0)  && (!macroAvailableValue.equals(lastSaiaAvailableSource))) {
						this.parseMacroTrendSourceNames(macroAvailableValue , saiaAvailableCurves  , graph);
						lastSaiaAvailableSource = macroAvailableValue ;

					}
				}


			}
		}	catch(Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.updateAvailableCurvesLists() failed, "+e.toString());
		}

	}

	/**
	 * Adds one saved sample to the Saia available curve whose source name equals theTrendName,
	 * creating that curve at the end of saiaAvailableCurves when none matches. A blank trend name,
	 * key or fact is ignored. Only the four version strings below are handled; any other theLFType
	 * adds nothing. theFactDBKind and graph are not read here.
	 */
	@Override
	public void parseBackSavedPoint(String theFactDBKind , String theLFType , String theTrendName , String theFactKey , String theFact , IGraphicP graph) {

		try {
			boolean found = false;
			boolean scaling = false;
			if ((theTrendName.trim().length() <= 0) || (theFactKey.trim().length() <= 0) || (theFact.trim().length() <= 0)) return;

			// Occurrences of AppState.escapeTarget in the value are replaced by escapeReplacement
			// before the number is parsed; the check first avoids building a new String when there
			// is nothing to replace.
			if (theFact.indexOf(AppState.escapeTarget,0) >= 0) {
				theFact = theFact.replace(AppState.escapeTarget,AppState.escapeReplacement);
			}

			// Versions 1 and 2 store the key as a date string, versions 3 and 4 as a time value
			if (theLFType.equals("Version_1") ||  theLFType.equals("Version_2")) {
				// The loop stops at the first curve whose source name matches, so with duplicate
				// names only the first one receives points.
				for(int m = 0 ; (!found) && (m < this.saiaAvailableCurves.size()) ; m++) {
					TrendCurve  curvem = (TrendCurve) this.saiaAvailableCurves.elementAt(m);
					if (curvem != null) {
						if (curvem.source.name.equals(theTrendName)) {
							found = true;
							try {
								// The key is a formatted date here; its milliseconds are divided
								// by 1000 so the point time is in whole seconds, e.g. 12,345,678
								// ms becomes 12,345.
								Date factKeyDate = AppState.parseDate(theFactKey,true, AppState.dateTimeFormat, AppState.dateLocale);
								// A value written as "S=12.5" is stored as 12.5 with scaling set,
								// and the point is then passed through applyScale; values without
								// the prefix are used as parsed.
								if (theFact.startsWith("S=")) {
									theFact = theFact.substring("S=".length(),theFact.length());
									scaling = true;
								}
								TrendPoint point = new TrendPoint(Colors.CURVE,Double.valueOf(theFact.trim()).doubleValue(),(factKeyDate.getTime() / 1000L));
								if (scaling == true) {
									point.applyScale();
								}
								curvem.points.addPoint(point);
							}	catch (Exception e) {
								System.out.println("! "+ "Exception in TrendingMacroExtSaia.parseBackSavedPointNUpdateAvailableCurvesPointForTrendName() during add read point to available curve "+e.toString());
							}
						}
					}
				}

				// The new curve is appended and named before its point is parsed, so even when the
				// date or number fails to parse an empty curve with that name exists and later
				// calls for the same name find it.
				if (!found) {
					TrendCurve  curvem = new  TrendCurve();
					this.saiaAvailableCurves.addElement(curvem);
					curvem.source.name = theTrendName;
					try {
						Date factKeyDate = AppState.parseDate(theFactKey,true, AppState.dateTimeFormat, AppState.dateLocale);
						if (theFact.startsWith("S=")) {
							scaling = true;
							theFact = theFact.substring("S=".length(),theFact.length());
						}
						TrendPoint point = new TrendPoint(Colors.CURVE,Double.valueOf(theFact.trim()).doubleValue(),(factKeyDate.getTime() / 1000L));
						if (scaling == true) {
							point.applyScale();
						}
						curvem.points.addPoint(point);
					}	catch (Exception e) {
						System.out.println("! "+ "Exception in TrendingMacroExtSaia.parseBackSavedPointNUpdateAvailableCurvesPointForTrendName() during add read point to available curve "+e.toString());
					}
				}
			}

			// Versions 3 and 4 store the key as a plain number that becomes the point time
			// unchanged, without the division by 1000 used for versions 1 and 2.
			if (theLFType.equals("Version_3") || theLFType.equals("Version_4")) {
				for(int m = 0 ; (!found) && (m < this.saiaAvailableCurves.size()) ; m++) {
					TrendCurve  curvem = (TrendCurve) this.saiaAvailableCurves.elementAt(m);
					if (curvem != null) {
						if (curvem.source.name.equals(theTrendName)) {
							found = true;
							try {
								if (theFact.startsWith("S=")) {
									theFact = theFact.substring("S=".length(),theFact.length());
									scaling = true;
								}
								TrendPoint point = new TrendPoint(Colors.CURVE,Double.valueOf(theFact.trim()).doubleValue(),Long.valueOf(theFactKey.trim()).longValue());
								if (scaling == true) {
									point.applyScale();
								}
								curvem.points.addPoint(point);
							}	catch (Exception e) {
								System.out.println("! "+ "Exception in TrendingMacroExtSaia.parseBackSavedPointNUpdateAvailableCurvesPointForTrendName() during add read point to available curve "+e.toString());
							}
						}
					}
				}

				if (!found) {
					TrendCurve  curvem = new  TrendCurve();
					this.saiaAvailableCurves.addElement(curvem);
					curvem.source.name = theTrendName;
					try {
						if (theFact.startsWith("S=")) {
							theFact = theFact.substring("S=".length(),theFact.length());
							scaling = true;
						}
						TrendPoint point = new TrendPoint(Colors.CURVE,Double.valueOf(theFact.trim()).doubleValue(),Long.valueOf(theFactKey.trim()).longValue());
						if (scaling == true) {
							point.applyScale();
						}
						curvem.points.addPoint(point);
					}	catch (Exception e) {
						System.out.println("! "+ "Exception in TrendingMacroExtSaia.parseBackSavedPointNUpdateAvailableCurvesPointForTrendName() during add read point to available curve "+e.toString());
					}
				}
			}

		}	catch (Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.parseBackSavedPointNUpdateAvailableCurvesPointForTrendName() failed, "+e.toString());
		}
	}

	/**
	 * Rebuilds every trace the graph paints from scratch: recomputes the MOFT and Saia time ranges
	 * when their dirty flags are set, then adds grid lines, the cursor line and one trace per
	 * active curve of each enabled mode. gridColor colours the grid; the other two ints are not
	 * read here. Exceptions are printed and swallowed, leaving whatever traces were built up to
	 * that point.
	 */
	@Override
	public void updateActiveCurvesPoints( Color gridColor, int gridSize, int offsetPix , IGraphicP graph ) {
		try {

			//Abort if we dont have display context (happens at exit)
			if (graph == null) return;

			// Graphic Libraries get X value being time...
			double Xmin = graph.xMin;
			double Xmax = graph.xMax;
			// The four trace vectors are replaced, not cleared, so anything added by an earlier
			// call is dropped and every call starts from an empty picture.
			graph.dataReady = true;

			graph.gridTraces = new Vector();
			graph.curveTraces = new Vector();
			graph.gridLabels = new Vector();
			graph.extraTraces = new Vector();

			// The flag is cleared before the scan and set again by any matching available curve in
			// loading state 1, 2 or 4, which also stops both loops. Xmin starts at
			// Double.MAX_VALUE and Xmax at 0 so the first real point sets both. When either list
			// is empty the flag stays set and the graph range is left alone.
			if (moftEnabled && moftRangeDirty) {
				if ((moftAvailableCurves != null) && (moftActiveCurves != null) && (moftAvailableCurves.size() > 0) && (moftActiveCurves.size() > 0)) {
					moftRangeDirty = false;
					Xmin =  Double.MAX_VALUE;
					Xmax = 0.0;
					// Stopping as soon as the dirty flag comes back on means a curve still in
					// loading state 1, 2 or 4 cancels the whole range update for this call; it is
					// retried on the next call.
					for(int l = 0 ; (!moftRangeDirty) && (l < moftActiveCurves.size()) ; l++) {
						TrendCurve curvel = null;
						if (moftActiveCurves.elementAt(l) instanceof TrendCurve) {
							 curvel = (TrendCurve) moftActiveCurves.elementAt(l);
						} else {
							System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
						}
						if ((curvel != null)) {
							if (moftAvailableCurves != null) {
								for(int j = 0 ; (!moftRangeDirty) && (j < moftAvailableCurves.size()) ; j++) {
									TrendCurve curvej = null;
									if (moftAvailableCurves.elementAt(j) instanceof TrendCurve) {
										curvej = (TrendCurve) moftAvailableCurves.elementAt(j);
									} else {
										System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
									}
									if ((curvej != null) && (curvej.getCurve() != null) && (curvel.getCurve() != null)) {
										if (curvej.getCurve().name.equals(curvel.getCurve().name)) {
											if ((curvej.info.loadingState == 2)  || (curvej.info.loadingState == 1)  || (curvej.info.loadingState == 4))
												moftRangeDirty = true;
											// Setting j to the list size leaves the inner loop
											// after the first name match, so each active curve
											// takes its range from one available curve only.
											j = moftAvailableCurves.size();
											if ((curvej.points != null) && (curvej.points.size() > 0)) {
												// The first point is taken as earliest and the last
												// as latest, so this gives the true span only when
												// points are stored in time order. Example: curves
												// spanning 100..500 and 300..900 give Xmin 100 and
												// Xmax 900.
												Xmin = Math.min(Xmin,((TrendPoint) curvej.points.elementAt(0)).asDouble());
												Xmax = Math.max(Xmax,((TrendPoint) curvej.points.elementAt(curvej.points.size()-1)).asDouble());
											}
										}
									}
								}
							}
						}
					}
				}

				// Only a completed scan writes the range: graph bounds first, then the text
				// fields, which hold the bounds truncated to whole numbers.
				if (!moftRangeDirty) {
					graph.xMin = Xmin;
					graph.xMax = Xmax;
					try {

						moftXMinField.setValue(Long.toString((long) Xmin));
						moftXMaxField.setValue(Long.toString((long) Xmax));

						// scratchDate is a reused Date; the range value is given to Date.setTime
						// as milliseconds before the date and time parts are formatted into
						// separate fields.
						scratchDate.setTime((long)Xmin);
						moftStartDateField.setValue(AppState.formatDate(scratchDate,true, AppState.dateFormat,AppState.dateLocale));
						moftStartTimeField.setValue(AppState.formatDate(scratchDate,true, AppState.timeOnlyFormat,AppState.dateLocale));
						scratchDate.setTime((long)Xmax);
						moftEndDateField.setValue(AppState.formatDate(scratchDate,true, AppState.dateFormat,AppState.dateLocale));
						moftEndTimeField.setValue(AppState.formatDate(scratchDate,true, AppState.timeOnlyFormat,AppState.dateLocale));

						checkNUpdateActiveCurvesSpecialObjRange((long) Xmin,(long) Xmax);

					}catch(Exception e) {
						System.out.println("! "+ "TrendingMacroExtSaia.updateActiveCurvesPoints() exception while trying to convert Xmax , Xmin value into date and time string, "+e.toString());
					}
				}
			}

			// Same range pass for the Saia lists. When both MOFT and Saia are enabled and both
			// ranges are clean, this pass runs second and its bounds overwrite the MOFT ones on
			// the graph.
			if (moftSaiaEnabled && saiaRangeDirty) {
				if ((saiaAvailableCurves != null) && (saiaActiveCurves != null) && (saiaAvailableCurves.size() > 0) && (saiaActiveCurves.size() > 0)) {
					saiaRangeDirty = false;
					Xmin =  Double.MAX_VALUE;
					Xmax = 0.0;
					for(int l = 0 ; (!saiaRangeDirty) && (l < saiaActiveCurves.size()) ; l++) {
						TrendCurve curvel = null;
						if (saiaActiveCurves.elementAt(l) instanceof TrendCurve) {
							 curvel = (TrendCurve) saiaActiveCurves.elementAt(l);
						} else {
							System.out.println("ERROR TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() myMOFSTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
						}
						if ((curvel != null)) {
							if (saiaAvailableCurves != null) {
								for(int j = 0 ; (!saiaRangeDirty) && (j < saiaAvailableCurves.size()) ; j++) {
									TrendCurve  curvej = null;
									if (saiaAvailableCurves.elementAt(j) instanceof TrendCurve) {
										 curvej = (TrendCurve) saiaAvailableCurves.elementAt(j);
									} else {
										System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() myMOFSTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
									}
									if ((curvej != null) && (curvej.getCurve() != null) && (curvel.getCurve() != null)) {
										if (curvej.getCurve().name.equals(curvel.getCurve().name)) {
											if ((curvej.info.loadingState == 2)  || (curvej.info.loadingState == 1)  || (curvej.info.loadingState == 4))
												saiaRangeDirty = true;
											j = saiaAvailableCurves.size();
											if ((curvej.points != null) && (curvej.points.size() > 0)) {
												Xmin = Math.min(Xmin,((TrendPoint) curvej.points.elementAt(0)).asDouble());
												Xmax = Math.max(Xmax,((TrendPoint) curvej.points.elementAt(curvej.points.size()-1)).asDouble());
											}
										}
									}
								}
							}
						}
					}
				}

				if (!saiaRangeDirty) {
					graph.xMin = Xmin;
					graph.xMax = Xmax;
					try {

						saiaXMinField.setValue(Long.toString((long) Xmin));
						saiaXMaxField.setValue(Long.toString((long) Xmax));

						scratchDate.setTime((long)Xmin);
						saiaStartDateField.setValue(AppState.formatDate(scratchDate,true, AppState.dateFormat,AppState.dateLocale));
						saiaStartTimeField.setValue(AppState.formatDate(scratchDate,true, AppState.timeOnlyFormat,AppState.dateLocale));
						scratchDate.setTime((long)Xmax);
						saiaEndDateField.setValue(AppState.formatDate(scratchDate,true, AppState.dateFormat,AppState.dateLocale));
						saiaEndTimeField.setValue(AppState.formatDate(scratchDate,true, AppState.timeOnlyFormat,AppState.dateLocale));

						checkNUpdateActiveCurvesSpecialObjRange((long) Xmin,(long) Xmax);

					}catch(Exception e) {
						System.out.println("! "+ "TrendingMacroExtSaia.updateActiveCurvesPoints() exception while trying to convert Xmax , Xmin value into date and time string, "+e.toString());
					}
				}
			}


			// Eleven vertical and eleven horizontal lines are drawn (j from 0 to 10). Vertical
			// line j sits at xMin + j*(xMax-xMin)/10, e.g. j=3 on 0..1000 gives 300. Even lines
			// start at -50, below the 0..100 axis, odd ones at 0. Horizontal line j sits at height
			// j*10 on the 0..100 axis, spanning the full time range.
			if ((((definedEnabled) && definedShowLimits)||(this.moftEnabled && moftShowLimits)||(this.moftSaiaEnabled && saiaShowLimits))) {
				for(int j=0;j*10 <= 100;j++) {

					CurveTrace verticalGridLine = new  CurveTrace();
					verticalGridLine.setColor(gridColor);
					verticalGridLine.getAxis().min = graph.xMin;
					verticalGridLine.getAxis().max = graph.xMax;
					verticalGridLine.getAxis().low = 0.0;
					verticalGridLine.getAxis().high = 100.0;
					verticalGridLine.removePoint(2);
					TrendPoint gridPoint;
					if (j % 2 == 0) {
						gridPoint = new TrendPoint(Colors.GRID,-50.0,(long)(graph.xMin + ((double)10*j*(graph.xMax-graph.xMin))/(double)100));
					}	else {
						gridPoint = new TrendPoint(Colors.GRID,0.0,(long)(graph.xMin + ((double)10*j*(graph.xMax-graph.xMin))/(double)100));
					}
					verticalGridLine.addPoint(gridPoint);
					verticalGridLine.addPoint(new TrendPoint(Colors.GRID,100.0,(long)(graph.xMin + ((double)10*j*(graph.xMax-graph.xMin))/(double)100)));

					graph.gridTraces.addElement(verticalGridLine);

					CurveTrace horizontalGridLine = new  CurveTrace();
					horizontalGridLine.setColor(gridColor);
					horizontalGridLine.getAxis().min = graph.xMin;
					horizontalGridLine.getAxis().max = graph.xMax;
					horizontalGridLine.getAxis().low = 0.0;
					horizontalGridLine.getAxis().high = 100.0;
					horizontalGridLine.removePoint(2);
					horizontalGridLine.addPoint(new TrendPoint(Colors.GRID,j * 10.0 * (horizontalGridLine.getAxis().high - horizontalGridLine.getAxis().low) / 100.0,(long)graph.xMin));
					horizontalGridLine.addPoint(new TrendPoint(Colors.GRID,j * 10.0 * (horizontalGridLine.getAxis().high - horizontalGridLine.getAxis().low) / 100.0,(long)graph.xMax));

					graph.gridTraces.addElement(horizontalGridLine);
				}
			}

			// static define red line time or not
			if (((this.definedEnabled) || (this.moftEnabled) ||  (this.moftSaiaEnabled)) && this.mouseActionsEnabled && (this.definedLineTime > 0L)) {

				// The cursor is a vertical line at definedLineTime running from -50 to 100 on a
				// 0..100 axis, in definedLineColor; it is added to gridTraces so it is replaced
				// along with the grid on each call.
				CurveTrace cursorLine = new  CurveTrace();
				cursorLine.setColor(definedLineColor);
				cursorLine.getAxis().min = graph.xMin;
				cursorLine.getAxis().max = graph.xMax;
				cursorLine.getAxis().low = 0.0;
				cursorLine.getAxis().high = 100.0;

				cursorLine.removePoint(2);

				cursorLine.addPoint(new TrendPoint(Colors.GRID,-50.0,this.definedLineTime));
				cursorLine.addPoint(new TrendPoint(Colors.GRID,100.0,this.definedLineTime));

				graph.gridTraces.addElement(cursorLine);
			}

			// Each defined active curve gets an optional range label and one trace. Its points
			// come from the shared trendCurveSets list, matched by curve name, not from the active
			// curve object itself.
			if (definedEnabled) {
				for(int l = 0 ; l < definedActiveCurves.size() ; l++) {
					TrendCurve curvel = (TrendCurve) definedActiveCurves.elementAt(l);
					if (curvel != null) {
						if (definedShowRange) {
							GUnit ylabelg1 = new GUnit();
							ylabelg1.setColor(curvel.color);
							ylabelg1.logBase = curvel.logBase;
							ylabelg1.label = "";
							ylabelg1.yAxis = true;

							// parseIsInteger fills intValue and floatValue on the label; the label
							// starts at the curve minimum with a step of one tenth of the range,
							// e.g. min 0 and max 50 give start 0 and step 5. The label is flagged
							// integer only when both parses are exact.
							boolean exact1 = ylabelg1.parseIsInteger(String.valueOf(curvel.minValue));
							ylabelg1.startInt = ylabelg1.intValue;
							ylabelg1.startPoint = ylabelg1.floatValue;
							boolean exact2 = ylabelg1.parseIsInteger(String.valueOf((curvel.maxValue - curvel.minValue)/10.0 ));
							ylabelg1.stepInt = ylabelg1.intValue;
							ylabelg1.step = ylabelg1.floatValue;
							ylabelg1.integer = exact1 & exact2;


							ylabelg1.setMinText(curvel.getMinText());
							ylabelg1.setMaxText(curvel.getMaxText());
							graph.gridLabels.addElement(ylabelg1);
						}

						CurveTrace curveTrace = new CurveTrace();
						curveTrace.setColor(curvel.color);
						curveTrace.getAxis().min = graph.xMin;
						curveTrace.getAxis().max = graph.xMax;
						curveTrace.getAxis().low = curvel.minValue;
						curveTrace.getAxis().high = curvel.maxValue;
						// With a positive log base and positive bounds the axis is laid out in log
						// space, e.g. base 10, min 1 and max 1000 give low 0 and high 3; otherwise
						// the linear bounds set just above stay.
						if (( curvel.logBase != 0.0) && ( curvel.logBase > 0.0) && ( curvel.minValue > 0.0) && ( curvel.maxValue > 0.0)) {
							curveTrace.getAxis().low = Math.log(curvel.minValue)/Math.log(curvel.logBase);
							curveTrace.getAxis().high = Math.log(curvel.maxValue)/Math.log(curvel.logBase);
						}
						Vector myDefinedTrendsCurvesList = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
						if (myDefinedTrendsCurvesList == null)  {
							Vector theObj = new Vector();
							AppState.trendCurveSets.put(definedCurveKey.name, theObj);
						}
						myDefinedTrendsCurvesList = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
						if (myDefinedTrendsCurvesList != null) {
							for(int m = 0 ; m < myDefinedTrendsCurvesList.size() ; m++) {
								TrendCurve  curvem = (TrendCurve) myDefinedTrendsCurvesList.elementAt(m);
								if ((curvem != null) && (curvem.getCurve() != null) && (curvel.getCurve() != null)) {
									if (curvem.getCurve().name.equals(curvel.getCurve().name)) {
										// Setting m to the list size stops the search after the
										// first name match, so duplicate names in the shared list
										// are ignored.
										m = myDefinedTrendsCurvesList.size();
										if ((curvem.points != null) && (curvem.points.size() > 0)) {
											curveTrace.removePoint(curvem.points.size());
											for(int i=0;i<curvem.points.size();i++) {

												TrendPoint aGraphicPoint = (TrendPoint) curvem.points.elementAt(i);
												// Each sample is copied so the log conversion below
												// changes only the drawn point, never the stored
												// one.
												TrendPoint aPoint5 = new TrendPoint(aGraphicPoint.time.color,aGraphicPoint.value, aGraphicPoint.time.value);
												// Only samples whose time lies within xMin..xMax
												// inclusive are drawn for defined curves; no
												// neighbour outside the range is added.
												if ((aPoint5.time.asDouble() >= graph.xMin) && (aPoint5.time.asDouble() <= graph.xMax)) {
													// A log base of 0 means linear drawing. In log mode
													// a non-positive value or base cannot be converted,
													// so a message is printed and the point is added
													// with its raw value.
													if (curvel.logBase == 0.0) {
														curveTrace.addPoint(aPoint5);
													}	else {
														if ((aPoint5.value > 0.0) && ( curvel.logBase > 0.0)) {
															aPoint5.value = Math.log(aPoint5.value)/Math.log(curvel.logBase);
														}	else {
															System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
														}
														curveTrace.addPoint(aPoint5);
													}
												}
											}
										}
									}
								}
							}

						}
						graph.curveTraces.addElement(curveTrace);

					}
				}
			}

			// MOFT curves are drawn only while the range is clean. A matched available curve found
			// in loading state 1, 2 or 4 sets moftRangeDirty again, so the next call recomputes
			// the range and skips drawing until loading ends.
			if (this.moftEnabled && !moftRangeDirty) {
				for(int l = 0 ; l < this.moftActiveCurves.size() ; l++) {
					TrendCurve curvel = (TrendCurve) this.moftActiveCurves.elementAt(l);
					if (curvel != null) {
						if (moftShowRange) {
							GUnit ylabelg1 = new GUnit();
							ylabelg1.setColor(curvel.color);
							ylabelg1.logBase = curvel.logBase;
							ylabelg1.label = "";
							ylabelg1.yAxis = true;

							boolean exact1 = ylabelg1.parseIsInteger(String.valueOf(curvel.minValue));
							ylabelg1.startInt = ylabelg1.intValue;
							ylabelg1.startPoint = ylabelg1.floatValue;
							boolean exact2 = ylabelg1.parseIsInteger(String.valueOf((curvel.maxValue - curvel.minValue)/10.0 ));
							ylabelg1.stepInt = ylabelg1.intValue;
							ylabelg1.step = ylabelg1.floatValue;
							ylabelg1.integer = exact1 & exact2;


							ylabelg1.setMinText(curvel.getMinText());
							ylabelg1.setMaxText(curvel.getMaxText());
							graph.gridLabels.addElement(ylabelg1);
						}

						CurveTrace curveTrace = new CurveTrace();
						curveTrace.setColor(curvel.color);
						curveTrace.getAxis().min = graph.xMin;
						curveTrace.getAxis().max = graph.xMax;
						curveTrace.getAxis().low = curvel.minValue;
						curveTrace.getAxis().high = curvel.maxValue;
						if (( curvel.logBase != 0.0) && ( curvel.logBase > 0.0) && ( curvel.minValue > 0.0) && ( curvel.maxValue > 0.0)) {
							curveTrace.getAxis().low = Math.log(curvel.minValue)/Math.log(curvel.logBase);
							curveTrace.getAxis().high = Math.log(curvel.maxValue)/Math.log(curvel.logBase);
						}
						if (this.moftAvailableCurves != null) {
							for(int m = 0 ; m < this.moftAvailableCurves.size() ; m++) {
								TrendCurve curvem = null;
								if (this.moftAvailableCurves.elementAt(m) instanceof TrendCurve) {
									 curvem = (TrendCurve) this.moftAvailableCurves.elementAt(m);
								} else {
									System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
								}
								if ((curvem != null) && (curvem.getCurve() != null) && (curvel.getCurve() != null)) {
									if (curvem.getCurve().name.equals(curvel.getCurve().name)) {
										m = this.moftAvailableCurves.size();
										if ((curvem.info.loadingState == 2)  || (curvem.info.loadingState == 1)  || (curvem.info.loadingState == 4))
											moftRangeDirty = true;
										if ((curvem.points != null) && (curvem.points.size() > 0)) {
											curveTrace.removePoint(curvem.points.size());
											for(int i=0;i<curvem.points.size();i++) {
												TrendPoint aGraphicPoint = (TrendPoint) curvem.points.elementAt(i);
												TrendPoint aPoint5 = new TrendPoint(aGraphicPoint.time.color,aGraphicPoint.value, aGraphicPoint.time.value);
												if ((aPoint5.time.asDouble() >= graph.xMin) && (aPoint5.time.asDouble() <= graph.xMax)) {
													// add the point before the range first so the curve starts at the left border
													if ((curveTrace.getPointCount() <= 0) && (i > 0)) {
														if (curvel.logBase == 0.0) {
															curveTrace.addPoint(((TrendPoint) curvem.points.elementAt(i-1)));
														}	else {
															TrendPoint aPoint6 = ((TrendPoint) curvem.points.elementAt(i-1));
															TrendPoint aPoint7 = new TrendPoint(aPoint6.time.color,aPoint6.value, aPoint6.time.value);
															if ((aPoint7.value > 0.0) && ( curvel.logBase > 0.0)) {
																aPoint7.value = Math.log(aPoint7.value)/Math.log(curvel.logBase);
															}	else {
																System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
															}
															curveTrace.addPoint(aPoint7);
														}

													}

													if (curvel.logBase == 0.0) {
														curveTrace.addPoint(aPoint5);
													}	else {
														if ((aPoint5.value > 0.0) && ( curvel.logBase > 0.0)) {
															aPoint5.value = Math.log(aPoint5.value)/Math.log(curvel.logBase);
														}	else {
															System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
														}
														curveTrace.addPoint(aPoint5);

													}
													// After an in-range sample the next sample is added
													// as well, even if it lies past xMax, so the line
													// reaches the right border; the loop's own increment
													// then moves two ahead. Example with samples 0..5
													// and 2..4 in range: i=2 adds 1, 2 and 3, then i=4
													// adds 4 and 5, giving 1..5.
													i = i + 1;
													if (i < curvem.points.size()) {
														TrendPoint aPoint6 = (TrendPoint) curvem.points.elementAt(i);
														TrendPoint aPoint8 = new TrendPoint(aPoint6.time.color,aPoint6.value, aPoint6.time.value);
														if (curvel.logBase == 0.0) {
															curveTrace.addPoint(aPoint8);
														}	else {
															if ((aPoint8.value > 0.0) && ( curvel.logBase > 0.0)) {
																aPoint8.value = Math.log(aPoint8.value)/Math.log(curvel.logBase);
															}	else {
																System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
															}
															curveTrace.addPoint(aPoint8);
														}
													}
												}
											}
										}
									}
								}
							}

						}
						graph.curveTraces.addElement(curveTrace);
					}
				}
			}

			// Same drawing pass for Saia active curves against saiaAvailableCurves, including the
			// leading and trailing border samples and the re-arming of saiaRangeDirty.
			if (this.moftSaiaEnabled && !saiaRangeDirty) {
				for(int l = 0 ; l < this.saiaActiveCurves.size() ; l++) {
					TrendCurve curvel = (TrendCurve) this.saiaActiveCurves.elementAt(l);
					if (curvel != null) {
						if (saiaShowRange) {
							GUnit ylabelg1 = new GUnit();
							ylabelg1.setColor(curvel.color);
							ylabelg1.logBase = curvel.logBase;
							ylabelg1.label = "";
							ylabelg1.yAxis = true;
							boolean exact1 = ylabelg1.parseIsInteger(String.valueOf(curvel.minValue));
							ylabelg1.startInt = ylabelg1.intValue;
							ylabelg1.startPoint = ylabelg1.floatValue;
							boolean exact2 = ylabelg1.parseIsInteger(String.valueOf((curvel.maxValue - curvel.minValue)/10.0 ));
							ylabelg1.stepInt = ylabelg1.intValue;
							ylabelg1.step = ylabelg1.floatValue;
							ylabelg1.integer = exact1 & exact2;

							ylabelg1.setMinText(curvel.getMinText());
							ylabelg1.setMaxText(curvel.getMaxText());
							graph.gridLabels.addElement(ylabelg1);
						}

						CurveTrace curveTrace = new CurveTrace();
						curveTrace.setColor(curvel.color);
						curveTrace.getAxis().min = graph.xMin;
						curveTrace.getAxis().max = graph.xMax;
						curveTrace.getAxis().low = curvel.minValue;
						curveTrace.getAxis().high = curvel.maxValue;
						if (( curvel.logBase != 0.0) && ( curvel.logBase > 0.0) && ( curvel.minValue > 0.0) && ( curvel.maxValue > 0.0)) {
							curveTrace.getAxis().low = Math.log(curvel.minValue)/Math.log(curvel.logBase);
							curveTrace.getAxis().high = Math.log(curvel.maxValue)/Math.log(curvel.logBase);
						}
						if (this.saiaAvailableCurves != null) {
							for(int m = 0 ; m < this.saiaAvailableCurves.size() ; m++) {
								TrendCurve  curvem = null;
								if (saiaAvailableCurves.elementAt(m) instanceof TrendCurve) {
									 curvem = (TrendCurve) this.saiaAvailableCurves.elementAt(m);
								} else {
									System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() myMOFSTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
								}
								if ((curvem != null) && (curvem.getCurve() != null) && (curvel.getCurve() != null)) {
									if (curvem.getCurve().name.equals(curvel.getCurve().name)) {
										m = this.saiaAvailableCurves.size();
										if ((curvem.info.loadingState == 2)  || (curvem.info.loadingState == 1)  || (curvem.info.loadingState == 4))
											saiaRangeDirty = true;
										if ((curvem.points != null) && (curvem.points.size() > 0)) {
											curveTrace.removePoint(curvem.points.size());
											for(int i=0;i<curvem.points.size();i++) {
												TrendPoint aGraphicPoint = (TrendPoint) curvem.points.elementAt(i);
												// Unlike the MOFT pass, the range test here uses the
												// stored sample before it is copied; the copy is
												// made only for samples that will be drawn.
												if ((aGraphicPoint.time.asDouble() >= graph.xMin) && (aGraphicPoint.time.asDouble() <= graph.xMax)) {
													TrendPoint aSourcePoint = (TrendPoint) curvem.points.elementAt(i);
													TrendPoint aPoint5 = new TrendPoint(aSourcePoint.time.color,aSourcePoint.value, aSourcePoint.time.value);
													// add the point before the range first so the curve starts at the left border
													if ((curveTrace.getPointCount() <= 0) && (i > 0)) {
														TrendPoint aPoint6 = (TrendPoint) curvem.points.elementAt(i -1);
														TrendPoint aPoint7 = new TrendPoint(aPoint6.time.color,aPoint6.value, aPoint6.time.value);
														if (curvel.logBase == 0.0) {
															curveTrace.addPoint(aPoint7);
														} else {
															if ((aPoint7.value >0.0) && ( curvel.logBase > 0.0)) {
																aPoint7.value = Math.log(aPoint7.value)/Math.log(curvel.logBase);
															}	else {
																System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
															}
															curveTrace.addPoint(aPoint7);
														}
													}
													if (curvel.logBase == 0.0) {
														curveTrace.addPoint(aPoint5);
													}	else {
														if ((aPoint5.value >0.0) && ( curvel.logBase > 0.0)) {
															aPoint5.value = Math.log(aPoint5.value)/Math.log(curvel.logBase);
														}	else {
															System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
														}
														curveTrace.addPoint(aPoint5);
													}
													i = i + 1;
													if (i < curvem.points.size()) {
														TrendPoint aPoint6 = (TrendPoint) curvem.points.elementAt(i);
														TrendPoint aPoint8 = new TrendPoint(aPoint6.time.color,aPoint6.value, aPoint6.time.value);
														if (curvel.logBase == 0.0) {
															curveTrace.addPoint(aPoint8);
														}	else {
															if ((aPoint8.value >0.0) && ( curvel.logBase > 0.0)) {
																aPoint8.value = Math.log(aPoint8.value)/Math.log(curvel.logBase);
															}	else {
																System.out.println("ERROR TrendingMacroExtSaia.updateActiveCurvesPoints() defined with log displaying range but found neg value !!");
															}
															curveTrace.addPoint(aPoint8);
														}
													}
												}
											}
										}
									}
								}
							}

						}
						graph.curveTraces.addElement(curveTrace);

					}
				}
			}

		}	catch(Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.updateActiveCurvesPoints() failed, "+e.toString());
		}
	}


	/**
	 * Parses a source text of curve lines into destinationArray and merges curves by name. After a
	 * blank line or one starting with "#!" or "#sp;" is skipped, each line is tab-separated: curve
	 * name (or "#sfc;" followed by the name), y min, y max, colour, and for the MOFT active list a
	 * start and an end index. Active lists are emptied first and rebuilt; available lists keep
	 * their curves, and a line updates the curve of the same name in place. The show-limits and
	 * show-range flags are reread on every call.
	 */
	@Override
	public void parseMacroTrendSourceNames(String macroTrendSource , Vector destinationArray ,  IGraphicP graph) {
		// r, g and b live for the whole call, so when a colour has fewer parts than three the
		// missing ones keep the value from the previous line, not 0.
		int r = 0;
		int g = 0;
		int b = 0;
		try {
			if (!AppState.appReady) return;
			if (graph == null) return;
			if  (AppState.dataServ == null) return;

			// Identity comparison: only the three active Vectors owned here are emptied. Available
			// and shared defined lists are merged into instead.
			if ((destinationArray == this.definedActiveCurves) || (destinationArray == this.moftActiveCurves) || (destinationArray == this.saiaActiveCurves)){
				destinationArray.removeAllElements();
			}

			try {
				// Global trends configuration vars
				definedShowLimits = false;
				moftShowLimits = false;
				saiaShowLimits = false;
				definedShowRange = false;
				moftShowRange = false;
				saiaShowRange = false;

				String macroDefinedTrendMaxStoredTimeValue = "";
				if (definedEnabled) {
					macroDefinedTrendMaxStoredTimeValue = definedMaxStoredTimeField.getValue();
				}

				if (definedEnabled) {
					try {
						// A bad max-stored-time text is reported and the previous
						// definedMaxStoredTime is kept.
						definedMaxStoredTime = Long.valueOf(macroDefinedTrendMaxStoredTimeValue.trim()).longValue();
					} catch (Exception  e) {
						System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroTrendSourceNames() while converting defined curve MaxStoredTime value to double"+e.getMessage());
					}
				}

				// A flag is turned on only by the exact text "1" in its field and only for an
				// enabled mode.
				if (definedEnabled && definedShowLimitsText.getValue().equals("1")) definedShowLimits = true;
				if (this.moftEnabled && moftShowLimitsText.getValue().equals("1")) moftShowLimits = true;
				if (this.moftSaiaEnabled && saiaShowLimitsText.getValue().equals("1")) saiaShowLimits = true;

				if (definedEnabled && definedShowRangeText.getValue().equals("1")) definedShowRange = true;
				if (this.moftEnabled && moftShowRangeText.getValue().equals("1")) moftShowRange = true;
				if (this.moftSaiaEnabled && saiaShowRangeText.getValue().equals("1")) saiaShowRange = true;

			} catch (Exception e) {
				System.out.println("! "+ "TrendingMacroExtSaia.parseMacroTrendSourceNames() exception while getting trends commun properties, "+e.toString());
			}

			// Before the MOFT active list is reparsed, every available MOFT curve gets its load
			// window reset to 0..0; curves named in the new text get real indexes again further
			// down, so curves dropped from the active text end with an empty window.
			if (this.moftEnabled && (AppState.dataServ != null) && (destinationArray == this.moftActiveCurves)) {
				for(int m = 0 ; m < this.moftAvailableCurves.size() ; m++) {
					TrendCurve  curveSaiaObject = null;
					if (this.moftAvailableCurves.elementAt(m) instanceof TrendCurve) {
						 curveSaiaObject = (TrendCurve) this.moftAvailableCurves.elementAt(m);
					} else {
						System.out.println("ERROR TrendingMacroExtSaia.parseMacroTrendSourceNames() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
					}
					if (curveSaiaObject != null) {
						curveSaiaObject.info.userStartIndex = 0;
						curveSaiaObject.info.userEndIndex = 0;
					}
				}
			}
			if (this.moftSaiaEnabled && (AppState.dataServ != null) && (destinationArray == this.saiaActiveCurves)) {
				for(int m = 0 ; m < this.saiaAvailableCurves.size() ; m++) {
					TrendCurve  curveSaiaObject = null;
					if (this.saiaAvailableCurves.elementAt(m) instanceof TrendCurve) {
						 curveSaiaObject = (TrendCurve) this.saiaAvailableCurves.elementAt(m);
					} else {
						System.out.println("ERROR TrendingMacroExtSaia.parseMacroTrendSourceNames() myMOFSTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
					}
					if (curveSaiaObject != null) {
						curveSaiaObject.info.userStartIndex = 0;
						curveSaiaObject.info.userEndIndex = 0;
					}
				}
			}

			String macroTrendsValue = FileViewerP.read(macroTrendSource);

			if ((destinationArray == this.definedActiveCurves) || (destinationArray == this.moftActiveCurves) || (destinationArray == this.saiaActiveCurves)){
				this.updateActiveCurvesSource(macroTrendSource, graph);
			}

			// Lines are split on newline, carriage return and form feed; StringTokenizer never
			// returns empty tokens, so blank lines and CRLF pairs produce no extra curves.
			StringTokenizer aStringTokenizer = new StringTokenizer(macroTrendsValue,"\n"+"\r"+"\f");

			try {

				while (aStringTokenizer.hasMoreTokens()) {
					String token = aStringTokenizer.nextToken();

					// A fresh curve is built for every line, comment lines included. If several
					// modes are enabled, the later block wins: MOFT or Saia set kind 2 and the
					// default max stored time over the defined settings.
					TrendCurve monCurve = new TrendCurve();
					if (definedEnabled) {
						monCurve.points.maxStoredTime = this.definedMaxStoredTime;
						monCurve.setKind(1);
					}
					if (this.moftEnabled) {
						monCurve.points.maxStoredTime = TimeDefaults.defaultValue;
						monCurve.setKind(2);
					}
					if (this.moftSaiaEnabled) {
						monCurve.points.maxStoredTime = TimeDefaults.defaultValue;
						monCurve.setKind(2);
					}
					monCurve.getCurve().type = ConfigConstants.TYPE_PPO;
					if ((token.length() > 0) && (!token.startsWith("#!")) && (!token.startsWith("#sp;"))) {
						StringTokenizer stoken5 = new StringTokenizer(token,"\t");

						if (stoken5.hasMoreTokens()) {
							String ppoNrOrName = stoken5.nextToken();
							// A first field starting with "#sfc;" is a marker and the name is in
							// the second field, which shifts every later field one place to the
							// right.
							if (ppoNrOrName.startsWith("#sfc;")) {
								if (stoken5.hasMoreTokens()) {
									monCurve.getCurve().name = stoken5.nextToken();

									String curvePpoName = monCurve.getCurve().name;
									// resolvedName is taken from the registered definition found
									// by AlarmListNrInfo.find, or else from ppoMap; when neither
									// has the name, the curve keeps its default resolvedName.
									AlarmListNrInfo curvePpoDef = AlarmListNrInfo.find(curvePpoName);
									if ((curvePpoDef == null) && (AppState.ppoMap != null) && (AppState.ppoMap.containsKey(curvePpoName))) {
										curvePpoDef =  (AlarmListNrInfo) AppState.ppoMap.get(curvePpoName);
									}
									if  (curvePpoDef != null) {
										monCurve.source.resolvedName = curvePpoDef.resolvedName;
									}

									AppState.selectPpo(curvePpoName);
									AppState.pendingReload = 0;
									// Only with MOFT enabled and a data server present does a
									// curve get the shared base database and its own
									// MoftTrendParamProps; later steps that read
									// info.trendParamsDb are guarded by the same conditions.
									if (this.moftEnabled && (AppState.dataServ != null)) {
										monCurve.info.baseDb = saiaData.baseDb;
										monCurve.info.trendParamsDb = new MoftTrendParamProps(monCurve.getCurve());
									}
								}	else {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined PPO name but no token available for that"+token);
								}
							}	else {
								monCurve.getCurve().name = ppoNrOrName;
								String curvePpoName = monCurve.getCurve().name;
								AlarmListNrInfo curvePpoDef = AlarmListNrInfo.find(curvePpoName);
								if ((curvePpoDef == null) && (AppState.ppoMap != null) && (AppState.ppoMap.containsKey(curvePpoName))) {
									curvePpoDef =  (AlarmListNrInfo) AppState.ppoMap.get(curvePpoName);
								}
								if  (curvePpoDef != null) {
									monCurve.source.resolvedName = curvePpoDef.resolvedName;
								}

								AppState.selectPpo(curvePpoName);
								AppState.pendingReload = 0;
								if (this.moftEnabled && (AppState.dataServ != null)) {
									monCurve.info.baseDb = saiaData.baseDb;
									monCurve.info.trendParamsDb = new MoftTrendParamProps(monCurve.getCurve());
								}

							}
						}	else {
							System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined PPO name but no token available for that"+token);
						}
						if (stoken5.hasMoreTokens()) {

							// The y-min text is kept as written and its number parsed separately;
							// text that is not a number gives a minimum of 0.0. The y max is
							// handed over only through setYMaxText.
							String yMin = stoken5.nextToken();
							monCurve.setYMinText(yMin);
							double yMin_val;
							try {
								yMin_val =   Double.valueOf(yMin.trim()).doubleValue();
							} catch (Exception  e) {
								System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined curve y min value to double so sets it to default 0 "+token);
								yMin_val  = 0.0;
							}
							monCurve.setYMinValue(yMin_val);

						}	else {
							System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined curve y min value but no token available for that"+token);
						}
						if (stoken5.hasMoreTokens()) {

							monCurve.setYMaxText(stoken5.nextToken());

						}	else {
							System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined curve y max value but no token available for that"+token);
						}
						if (stoken5.hasMoreTokens()) {
							String displaytext = stoken5.nextToken();
							try {
								// The colour field is split on AppState.valueSeparator into red,
								// green and blue integers. An unparsable part becomes 0; a
								// component outside 0..255 makes java.awt.Color throw, and that
								// exception is caught below, leaving the curve's colour unset.
								StringTokenizer stoken6 = new StringTokenizer(displaytext,AppState.valueSeparator);
								if (stoken6.hasMoreTokens()) {
									String red = stoken6.nextToken();
									try {
										r =   Integer.valueOf(red.trim()).intValue();
									} catch (Exception  e) {
										System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined Color R value to int so sets it to default 0 "+token);
										r = 0;
									}
								}	else {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined color R param but no token available for that"+token);
								}
								if (stoken6.hasMoreTokens()) {
									String green = stoken6.nextToken();
									try {
										g =   Integer.valueOf(green.trim()).intValue();
									} catch (Exception  e) {
										System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined Color G value to int so sets it to default 0 "+token);
										g = 0;
									}
								}	else {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined color G param but no token available for that"+token);
								}
								if (stoken6.hasMoreTokens()) {
									String blue = stoken6.nextToken();
									try {
										b =   Integer.valueOf(blue.trim()).intValue();
									} catch (Exception  e) {
										System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined Color B value to int so sets it to default 0 "+token);
										b = 0;
									}
								}	else {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined color B param but no token available for that"+token);
								}
								monCurve.setColor(new Color(r,g,b));
							} catch (Exception e) {
								System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined curve color value  "+token);
							}
						}	else {
							System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined curve color value but no token available for that"+token);
						}

						if ((this.moftEnabled) && (AppState.dataServ != null) && (destinationArray == this.moftActiveCurves)) {
							boolean toPortCurveSaiaInfos = false;

							TrendCurve  curveSaiaObject = null;

							// The trend reference, relative position and first and last indexes
							// are copied from the available curve of the same name, so the user
							// indexes computed below are relative to that curve's firstIndex.
							for(int i = 0 ; (!toPortCurveSaiaInfos) && (i < this.moftAvailableCurves.size()) ; i++) {
								curveSaiaObject = null;
								if (this.moftAvailableCurves.elementAt(i) instanceof TrendCurve) {
									 curveSaiaObject = (TrendCurve) this.moftAvailableCurves.elementAt(i);
								} else {
									System.out.println("ERROR TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
								}
								if ((curveSaiaObject != null) && (curveSaiaObject.getCurve().name.equals(monCurve.getCurve().name))) {
									toPortCurveSaiaInfos = true;
									monCurve.info.trendParamsDb.trendRef = curveSaiaObject.info.trendParamsDb.trendRef;
									monCurve.info.trendParamsDb.relativePos = curveSaiaObject.info.trendParamsDb.relativePos;
									monCurve.info.trendParamsDb.firstIndex = curveSaiaObject.info.trendParamsDb.firstIndex;
									monCurve.info.trendParamsDb.lastIndex = curveSaiaObject.info.trendParamsDb.lastIndex;
								}
							}

							if (stoken5.hasMoreTokens()) {

								String loadStartIndexValue = stoken5.nextToken();
								int startTrendDatas;
								try {
									// The user index is doubled and offset by firstIndex because
									// the code counts two index units per sample, e.g. "10" with
									// firstIndex 100 gives 120. Unparsable text gives -1 +
									// firstIndex.
									startTrendDatas = 2 * Integer.parseInt(loadStartIndexValue.trim());
								} catch (Exception e) {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined curve user asked load start index value to int so sets it to default -1 "+token);
									startTrendDatas = -1;
								}
								monCurve.info.userStartIndex = startTrendDatas + monCurve.info.trendParamsDb.firstIndex;
							}	else {
								System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined curve user asked load start index value but no token available for that"+token);
							}
							if (stoken5.hasMoreTokens()) {
								String loadEndIndexValue = stoken5.nextToken();
								int endTrendDatas;
								try {
									endTrendDatas = 2* Integer.parseInt(loadEndIndexValue.trim());
								} catch (Exception e) {
									System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while converting defined curve user asked load end index value to int so sets it to default -1 "+token);
									endTrendDatas = -1;
								}
								monCurve.info.userEndIndex = endTrendDatas + monCurve.info.trendParamsDb.firstIndex;
							} else {
								System.out.println("!!ERROR in TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() while parsing a line should read the defined curve user asked load end index value but no token available for that"+token);
							}
							// The window is written back to the matching available curve, because
							// the available list is the one whose objects hold the load indexes
							// later read for progress.
							if (toPortCurveSaiaInfos && (curveSaiaObject != null) && (curveSaiaObject.getCurve().name.equals(monCurve.getCurve().name))) {
								curveSaiaObject.info.userStartIndex = monCurve.info.userStartIndex;
								curveSaiaObject.info.userEndIndex = monCurve.info.userEndIndex;
							}
						}
					}

					if (monCurve.getCurve().name.trim().length() > 0) {
						if (this.moftEnabled && (AppState.dataServ != null)) {
							// With both MOFT and Saia enabled the Saia load-state field replaces
							// the MOFT one, since it is assigned second.
							monCurve.info.loadStateField = moftLoadStateField;
						}
						if (this.moftSaiaEnabled && (AppState.dataServ != null)) {
							monCurve.info.loadStateField = saiaLoadStateField;
						}
						boolean found = false;
						// Merge by name: an existing curve is updated in place, so its points
						// survive. Because active lists were emptied above, a name given twice in
						// one text updates the first curve rather than adding a second.
						for(int i = 0 ; (!found) && (i < destinationArray.size()) ; i++) {
							TrendCurve  curve = null;
							if (destinationArray.elementAt(i) instanceof TrendCurve) {
								 curve = (TrendCurve) destinationArray.elementAt(i);
							} else {
								System.out.println("ERROR TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
							}
							if ((curve != null) && (curve.getCurve().name.equals(monCurve.getCurve().name))) {
								found = true;
								curve.setKind(monCurve.getKind());
								curve.points.maxStoredTime = monCurve.points.maxStoredTime;
								curve.getCurve().type = monCurve.getCurve().type;
								curve.getCurve().resolvedName = monCurve.getCurve().resolvedName;

								curve.setColor(monCurve.getColor());
								curve.setYMaxValue(monCurve.getYMaxValue());
								curve.setYMinText(monCurve.getMinText());
								curve.setYMaxText(monCurve.getMaxText());
								curve.setYMinValue(monCurve.getYMinValue());

								if ((this.moftEnabled) && (AppState.dataServ != null)) {
									curve.setSaiaObject(monCurve.getSaiaObject());
								}
								if ((this.moftSaiaEnabled) && (AppState.dataServ != null)) {
									curve.setSaiaObject(monCurve.getSaiaObject());
								}
							}
						}
						if (!found) {
							destinationArray.addElement(monCurve);
						}

						// Vector.equals compares contents, not identity; when it holds, the MOFT
						// available list is published in trendCurveGroups under the name of the
						// active source field.
						if ((this.moftEnabled) && destinationArray.equals(this.moftAvailableCurves) && (AppState.dataServ != null) && (AppState.trendCurveGroups != null)) {
							AppState.trendCurveGroups.put(this.moftActiveSourceField.name,destinationArray);
						}

						if ((this.moftSaiaEnabled) && destinationArray.equals(this.saiaAvailableCurves) && (AppState.dataServ != null) && (AppState.trendCurveGroups != null)) {
						}
					}
				}
			} catch(Exception e) {
				System.out.println("! "+ "TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() failed, "+e.toString());
			}

		} catch (Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.parseMacroOnlineTrendSourceNames() failed, "+e.toString());
		}
	}

	/**
	 * Prepares MOFT active curves for loading. The base database is created or reloaded once if
	 * needed, and the method gives up with a message if it is still missing or unloaded. With a
	 * non-empty active text it reparses the active list, refreshes each curve's trend parameters
	 * and summary fields, then writes the computed indexes back into the active text.
	 * moftRangeDirty is set even when the text is empty.
	 */
	@Override
	public void loadMOFTActiveCurvesInfos(IGraphicP graph) {
		if (!AppState.appReady) return;
		if (graph == null) return;

		try {
			if ((this.moftEnabled) && (AppState.dataServ != null)) {

				if (this.saiaData.baseDb  == null) {
					saiaData.updateBaseDb();
					if (saiaData.baseDb == null) {
						System.out.println("! ERROR in TrendingMacroExtSaia.loadMOFTActiveCurvesInfos() myMOFTSAIABaseDB is null please first update the baseDB!!");
						return;
					}

				}
				if (!saiaData.baseDb.loaded) {
					saiaData.updateBaseDb();
					if (!saiaData.baseDb.loaded) {
						System.out.println("! ERROR in TrendingMacroExtSaia.loadMOFTActiveCurvesInfos() myMOFTSAIABaseDB isnt correct updated please first update the baseDB!!");
						return;
					}
				}

				String activeSourceValue = moftActiveSourceField.getValue();
				if (activeSourceValue.trim().length() > 0) {

					this.parseMacroTrendSourceNames(activeSourceValue , this.moftActiveCurves , graph);

					checkNUpdateActiveCurvesSpecialObj(graph);

					updateMacroTrendActiveCurvesString(graph);
				}

				moftRangeDirty = true;
			}

		} catch (Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.loadMOFTActiveCurvesInfos() failed, "+e.toString());
		}
	}

	/**
	 * Shows MOFT loading progress as a percentage in moftBargraphField, summed over all available
	 * curves. Example: a window 100..199 with actualLoadIndex 150 gives 100 samples to load and 50
	 * loaded, so 50. A curve with a missing or unloaded database or parameter object stops the
	 * whole update before the field is written.
	 */
	@Override
	public void updateLoadDatasBargraphValue(IGraphicP graph) {
		int toLoadSamples = 0;
		int yetLoadedSamples = 0;
		if (graph == null) return;

		try {
			if ((AppState.appletInstance != null) && (AppState.appReady) && (this.moftEnabled)) {
				for(int m = 0 ; m < this.moftAvailableCurves.size() ; m++) {
					TrendCurve  curviMOFTSaiaObject = null;
					if (this.moftAvailableCurves.elementAt(m)  instanceof TrendCurve) {
						 curviMOFTSaiaObject = (TrendCurve) this.moftAvailableCurves.elementAt(m);
					} else {
						System.out.println("ERROR TrendingMacroExtSaia.updateLoadDatasBargraphValue() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
					}

					if (curviMOFTSaiaObject != null) {
						MoftSaiaObject saiaObject = curviMOFTSaiaObject.getSaiaObject();
						if (saiaObject == null) {
							System.out.println("!Error TrendingMacroExtSaia.updateLoadDatasBargraphValue() curviMOFTSaiaObject is null for monCurvej.getSource().name = "+curviMOFTSaiaObject.getCurve().name);
							return ;
						}
						if ((saiaObject.baseDb == null)) {
							System.out.println("!Error TrendingMacroExtSaia.updateLoadDatasBargraphValue() myMOFTSAIABaseDB is null for monCurvej.getSource().name = "+curviMOFTSaiaObject.getCurve().name);
							return ;
						}

						if (!saiaObject.baseDb.loaded) {
							System.out.println("TrendingMacroExtSaia.updateLoadDatasBargraphValue() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB not correctly initialised so returns for monCurvej.getSource().name = "+curviMOFTSaiaObject.getCurve().name);
							return;
						}
						if ((saiaObject.trendParamsDb == null)) {
							System.out.println("!Error TrendingMacroExtSaia.updateLoadDatasBargraphValue() myMOFTSAIATrendParamsDB is null for monCurvej.getSource().name = "+curviMOFTSaiaObject.getCurve().name);
							return ;
						}

						if (!saiaObject.trendParamsDb.loaded) {
							System.out.println("TrendingMacroExtSaia.updateLoadDatasBargraphValue() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB not correctly initialised so returns for monCurvej.getSource().name = "+curviMOFTSaiaObject.getCurve().name);
							return;
						}

						toLoadSamples = toLoadSamples + 1 + (saiaObject.userEndIndex - saiaObject.userStartIndex);
						yetLoadedSamples = yetLoadedSamples + saiaObject.actualLoadIndex - saiaObject.userStartIndex;
					}

				}

				int barGraphVal;
				// With nothing to load the bar shows 100. Integer arithmetic truncates, e.g. 2 of
				// 3 gives 66.
				if (toLoadSamples == 0) {
					barGraphVal = 100;
				} else {
					barGraphVal = 100 * yetLoadedSamples / toLoadSamples;
				}

				if (AppState.debugFlag) {
					System.out.println("TrendingMacroExtSaia.updateLoadDatasBargraphValue() toLoadSamples = "+toLoadSamples);
					System.out.println("TrendingMacroExtSaia.updateLoadDatasBargraphValue() yetLoadedSamples = "+yetLoadedSamples);
					System.out.println("TrendingMacroExtSaia.updateLoadDatasBargraphValue() barGraphVal = "+barGraphVal);
				}

				moftBargraphField.setValue(Integer.toString(barGraphVal));
			}
		} catch(Exception e) {
			System.out.println("Exception in TrendingMacroExtSaia.updateLoadDatasBargraphValue "+e.getMessage());
		}

	}

	/** Handles the MOFT load commands and, when a data load is started, updates the load indexes of the curves
	 *
	 */
	@Override
	public void MOFTCheckActiveCurvesActionUpdateAvailableCurves(IGraphicP graph) {
		// Runs the MOFT load-command state machine once per repaint. "LOADINFOS" loads the infos
		// and resets the command to "0". "LOADINFONSTARTDATA" takes two calls: the first loads the
		// infos and returns with the command left in place, the second resets it and moves the
		// load state to "STARTLOADDATAS" when state and status are both "0". A "STARTLOADDATAS"
		// state sets up the load windows and then moves on to "STARTLOADINGDATAS".
		try {
			if (graph == null) return;

			if (this.moftEnabled) {
				String loadCmdValue = moftLoadCmdField.getValue();

				if (loadCmdValue.length() > 0) {
					if (loadCmdValue.equals("0")) {
					}

					if (loadCmdValue.equals("LOADINFOS"))    {
						try {
							AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadInfosState);
							this.loadMOFTActiveCurvesInfos(graph);
						} catch(Exception e) {
							System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() load MOFT active curves infos failed "+e.getMessage());
						} finally {
							AppState.keyValueStore.set(AppState.loadStateKey,AppState.idleState);
							moftLoadCmdField.setValue("0");
						}
					}

					// Any other command resets the counter, so the two-call sequence always starts
					// again from the info load.
					if (!loadCmdValue.equals("LOADINFONSTARTDATA")) {
						loadInfosCount = 0;
					}

					if (loadCmdValue.equals("LOADINFONSTARTDATA"))  {
						loadInfosCount = loadInfosCount + 1;
						if (loadInfosCount <= 1) {
							try {
								AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadInfosState);
								this.loadMOFTActiveCurvesInfos(graph);
								AppState.keyValueStore.set(AppState.loadStateKey,AppState.idleState);
								// Returning without clearing the command lets the next repaint see
								// "LOADINFONSTARTDATA" again and reach the second step with
								// loadInfosCount at 2.
								return;
							} catch(Exception e) {
								System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() load MOFT active curves infos failed "+e.getMessage());
								return;
							}
						}
						if (loadInfosCount > 1) {
							loadInfosCount = 0;
							try {
								moftLoadCmdField.setValue("0");

								// The command field is read back after being set, so the state
								// only advances when the field really reports "0" and the state
								// and status fields are both "0".
								if ((moftLoadCmdField.getValue().equals("0")) &&(moftLoadStateField.getValue().equals("0")) && (moftLoadStatusField.getValue().equals("0"))) {
									moftLoadStateField.setValue("STARTLOADDATAS");
								}

							} catch(Exception e) {
								System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() load MOFT active curves infos failed "+e.getMessage());
							} finally {
								AppState.keyValueStore.set(AppState.loadStateKey,AppState.idleState);
								moftLoadCmdField.setValue("0");
							}
						}
					}
				}

				String tmpString = moftLoadStateField.getValue();
				if ((tmpString.length() > 0) && (tmpString.equals("STARTLOADDATAS"))) {

					this.moftRangeDirty = true;

					try {
						moftBargraphField.setValue("0");

						String lastSamplesNbr = moftStartIndexField.getValue();

						// "ALL" or an empty field keeps the full windows set while loading the
						// infos. Otherwise the last N samples are requested: N=50 gives 100 units,
						// so firstIndex 1000 and relativePos 400 give end 1400 and start 1300. In
						// a non-ring buffer a start below firstIndex is clamped to it; in a ring
						// buffer asking for more than relativePos loads the whole buffer.
						if  ((lastSamplesNbr.length() > 0) && (!lastSamplesNbr.equals("ALL"))) {
							try {
								int lastSamples = 2 * Integer.parseInt(lastSamplesNbr.trim());
								for(int m = 0 ; m < this.moftActiveCurves.size() ; m++) {
									TrendCurve  curve = null;
									if (this.moftActiveCurves.elementAt(m)  instanceof TrendCurve) {
										 curve = (TrendCurve) this.moftActiveCurves.elementAt(m);
									} else {
										System.out.println("ERROR TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
									}

									if (curve != null) {
										curve.info.userEndIndex = curve.info.trendParamsDb.firstIndex + curve.info.trendParamsDb.relativePos;
										curve.info.userStartIndex = curve.info.userEndIndex - lastSamples;
										if ((curve.info.trendParamsDb.ringBuffer == 0) && (curve.info.userStartIndex < curve.info.trendParamsDb.firstIndex)) {
											curve.info.userStartIndex = curve.info.trendParamsDb.firstIndex;
										}
										if ((curve.info.trendParamsDb.ringBuffer == 1) && (lastSamples > curve.info.trendParamsDb.relativePos)) {
												System.out.println("TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() the offline trend to load is a ring vector which actual relative pos is lesser then asked last samples "+String.valueOf(lastSamples)+" so load the whole trend as simplier for trend "+curve.getCurve().name);
												curve.info.userEndIndex = curve.info.trendParamsDb.lastIndex;
												curve.info.userStartIndex = curve.info.trendParamsDb.firstIndex;
										}
										// The active text is rewritten once per curve inside the
										// loop, so it already carries the new indexes of the
										// curves handled so far.
										this.updateMacroTrendActiveCurvesString(graph);
									}
								}
							} catch(Exception e) {
								System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() update moft active trends load index with user lastSamplesNbr update failed : "+e.getMessage());
							}
						}

						if ((AppState.dataServ != null) && (AppState.appReady)) {
							for(int m = 0 ; m < this.moftAvailableCurves.size() ; m++) {
								TrendCurve curvem = null;
								if (this.moftAvailableCurves.elementAt(m) instanceof TrendCurve) {
									 curvem = (TrendCurve) this.moftAvailableCurves.elementAt(m);
								} else {
									System.out.println("ERROR TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
								}
								if (curvem != null) {
									boolean found = false;
									// Each available curve takes the window of the active curve of
									// the same name, with actualLoadIndex set to -1; available
									// curves not currently active get an empty 0..0 window.
									for(int r = 0 ; (!found) && (r < this.moftActiveCurves.size()) ; r++) {
										TrendCurve  curver = null;
										if (this.moftActiveCurves.elementAt(r) instanceof TrendCurve) {
											 curver = (TrendCurve) this.moftActiveCurves.elementAt(r);
										} else {
											System.out.println("ERROR TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
										}
										if ((curver != null) && (curver.getCurve().name.equals(curvem.getCurve().name))) {
											curvem.info.actualLoadIndex = -1;
											curvem.info.userEndIndex = curver.info.userEndIndex;
											curvem.info.userStartIndex = curver.info.userStartIndex;
											found = true;
										}
									}
									if (!found) {
										curvem.info.userStartIndex = 0;
										curvem.info.userEndIndex = 0;
									}
								}
							}
						}

					} catch(Exception e) {
						System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() load MOFT active curves infos failed "+e.getMessage());
						return;
					} finally {
						// The state moves to "STARTLOADINGDATAS" in finally, so "STARTLOADDATAS"
						// is handled once even when setting up the windows throws.
						moftLoadStateField.setValue("STARTLOADINGDATAS");
					}
					return;
				}
			}
		} catch(Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.MOFTCheckActiveCurvesActionUpdateAvailableCurves() failed, "+e.toString());
		}
	}



	/**
	 * Rewrites the MOFT active source text so each line naming an active curve carries that
	 * curve's current load window. The name, y min, y max and colour fields are copied as written;
	 * the start and end fields become (index - firstIndex)/2, e.g. userStartIndex 1300 with
	 * firstIndex 1000 gives 150. Lines for unknown names and comment lines are kept unchanged. The
	 * input text comes from FileViewerP.read; the output uses the two-character escapes
	 * backslash-t and backslash-n as separators.
	 */
	@Override
	public void updateMacroTrendActiveCurvesString(IGraphicP graph) {

		try {
			if (graph == null) return;
			if (!this.moftEnabled) return;
			if (!AppState.appReady) return;
			if  (AppState.dataServ == null) return;

			String macroMOFTActiveTrendsContentValue = moftActiveSourceField.getValue();
			String newMacroTrendStringContent = macroMOFTActiveTrendsContentValue;
			String macroOFTActiveTrendsValue = FileViewerP.read(macroMOFTActiveTrendsContentValue);
			TrendCurve curve = null;
			if (AppState.debugFlag) {
				System.out.println("TrendingMacroExtSaia.UpdateMacroOFTTrendActiveCurvesStringWithLoadedInfos() macroOFTActiveTrendsValue, "+macroOFTActiveTrendsValue);
			}
			// With an empty text, newMacroTrendStringContent still holds the raw field value, so
			// the field is written back unchanged.
			if (macroOFTActiveTrendsValue.trim().length() > 0) {
				StringTokenizer aStringTokenizer = new StringTokenizer(macroOFTActiveTrendsValue,"\n"+"\r"+"\f");

				// The result is rebuilt line by line only when there is at least one line.
				if (aStringTokenizer.hasMoreTokens())
					newMacroTrendStringContent = "";

				while (aStringTokenizer.hasMoreTokens()) {
					String newLine = aStringTokenizer.nextToken();
					String newMacroTrendLine = newLine;

					if ((newLine.length() > 0) && (!newLine.startsWith("#!")) && (!newLine.startsWith("#sp;"))) {
						newMacroTrendLine = "";
						StringTokenizer newMacroTrendStringTokenizer = new StringTokenizer(newLine,"\t");
						if (newMacroTrendStringTokenizer.hasMoreTokens()) {
							String trendName = newMacroTrendStringTokenizer.nextToken();
							newMacroTrendLine = newMacroTrendLine + trendName + "\\t";
							if (trendName.startsWith("#sfc;") && newMacroTrendStringTokenizer.hasMoreTokens()) {
								trendName = newMacroTrendStringTokenizer.nextToken();
								newMacroTrendLine = newMacroTrendLine + trendName + "\\t";
							}
							if (trendName.length() > 0) {
								boolean found = false;
								for(int m = 0 ; (!found) && (m < this.moftActiveCurves.size()) ; m++) {
									curve = null;
									if (this.moftActiveCurves.elementAt(m) instanceof TrendCurve) {
										 curve = (TrendCurve) this.moftActiveCurves.elementAt(m);
									} else {
										System.out.println("ERROR TrendingMacroExtSaia.UpdateMacroOFTTrendActiveCurvesStringWithLoadedInfos() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
									}
									if ((curve != null) && (curve.getCurve() != null) && (curve.getCurve().name.equals(trendName))) {
										found = true;
									}
								}
								// A name with no active curve keeps its original line, so
								// configuration for curves not yet parsed is not lost.
								if (!found) {
									newMacroTrendLine = newLine;
								}
								if (found) {
									// y min, y max and color are kept as they are
									if (newMacroTrendStringTokenizer.hasMoreTokens()) {
										newMacroTrendLine = newMacroTrendLine + newMacroTrendStringTokenizer.nextToken() + "\\t";
									}
									if (newMacroTrendStringTokenizer.hasMoreTokens()) {
										newMacroTrendLine = newMacroTrendLine + newMacroTrendStringTokenizer.nextToken() + "\\t";
									}
									if (newMacroTrendStringTokenizer.hasMoreTokens()) {
										newMacroTrendLine = newMacroTrendLine + newMacroTrendStringTokenizer.nextToken() + "\\t";
									}
									// start and end load indexes are replaced by the loaded ones
									if (newMacroTrendStringTokenizer.hasMoreTokens()) {
										newMacroTrendStringTokenizer.nextToken();
										if ((curve != null) && (curve.info != null)) {
											try {
												newMacroTrendLine = newMacroTrendLine + Integer.toString((curve.info.userStartIndex - curve.info.trendParamsDb.firstIndex)/2);
											} catch(Exception e) {
												System.out.println("! "+"TrendingMacroExtSaia.UpdateMacroOFTTrendActiveCurvesStringWithLoadedInfos() while replacing start load index in active curves string "+e.toString());
											}
										}
										newMacroTrendLine = newMacroTrendLine + "\\t";
									}
									if (newMacroTrendStringTokenizer.hasMoreTokens()) {
										newMacroTrendStringTokenizer.nextToken();
										if ((curve != null) && (curve.info != null)) {
											try {
												newMacroTrendLine = newMacroTrendLine + Integer.toString((curve.info.userEndIndex - curve.info.trendParamsDb.firstIndex)/2);
											} catch(Exception e) {
												System.out.println("! "+"TrendingMacroExtSaia.UpdateMacroOFTTrendActiveCurvesStringWithLoadedInfos() while replacing end load index in active curves string "+e.toString());
											}
										}
										// Fields after the end index are appended unchanged, each
										// followed by a separator.
										if (newMacroTrendStringTokenizer.hasMoreTokens()) {
											newMacroTrendLine = newMacroTrendLine + "\\t";
											while (newMacroTrendStringTokenizer.hasMoreTokens()) {
												newMacroTrendLine = newMacroTrendLine + newMacroTrendStringTokenizer.nextToken() + "\\t";
											}
										}
									}
								}
							}
						}
					}
					// Every line, including comment lines, is followed by the newline escape.
					newMacroTrendStringContent = newMacroTrendStringContent + newMacroTrendLine + "\\n";
				}
			}
			moftActiveSourceField.setValue(newMacroTrendStringContent);
		} catch(Exception e) {
			System.out.println("! "+"TrendingMacroExtSaia.UpdateMacroOFTTrendActiveCurvesStringWithLoadedInfos() failed, "+e.toString());
		}

	}



	/**
	 * Makes sure every available MOFT curve has a loaded base database and loaded trend
	 * parameters, loading them where needed; parameters already loaded are not reloaded here. Each
	 * missing object or failed load counts as a problem. Any problem puts the global load state to
	 * loadDatasState; with none, that state is returned to idle, and other states are left alone.
	 * It runs on every repaint that is not loading, so failed loads are retried each time.
	 */
	public void checkNUpdateAvailableCurvesSpecialObj(IGraphicP graph) {
		try {
			if (graph == null) return;
			int problems = 0;

			for(int m = 0 ; m < this.moftAvailableCurves.size() ; m++) {
				TrendCurve  monCurvej = null;
				if (this.moftAvailableCurves.elementAt(m)  instanceof TrendCurve) {
					 monCurvej = (TrendCurve) this.moftAvailableCurves.elementAt(m);
				} else {
					System.out.println("ERROR TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
				}
				if ((monCurvej != null) && (this.moftEnabled)) {
					MoftSaiaObject curviMOFTSaiaObject = monCurvej.getSaiaObject();
					if (curviMOFTSaiaObject != null) {
						if (curviMOFTSaiaObject.baseDb  != null) {
							if (!curviMOFTSaiaObject.baseDb.loaded) curviMOFTSaiaObject.updateBaseDb();
							if (curviMOFTSaiaObject.baseDb.loaded) {
								if (curviMOFTSaiaObject.trendParamsDb != null) {
									if (!curviMOFTSaiaObject.trendParamsDb.loaded) {
										curviMOFTSaiaObject.updateTrendParamsDb();
										if (curviMOFTSaiaObject.trendParamsDb.loaded) {
											System.out.println("TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB update succeed for monCurvej.getSource().name = "+monCurvej.getCurve().name);
										}	else {
											problems++	;
											System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB update failed for monCurvej.getSource().name = "+monCurvej.getCurve().name);
										}
									}
								}	else {
									problems++	;
									System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
								}
							}	else {
								problems++	;
								System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIABaseDB isn't correctly updated for monCurvej.getSource().name = "+monCurvej.getCurve().name);
							}
						}	else {
							problems++	;
							System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIABaseDB is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
						}
					}	else {
						problems++	;
						System.out.println("!Error TrendingMacroExtSaia.checkNUpdateSaiaAvailablCurvesSpecialObj() curviMOFTSaiaObject is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
					}
				}
			}

			if (problems == 0 ) {
				if (AppState.keyValueStore.get(AppState.loadStateKey).equals(AppState.loadDatasState)) {
					AppState.keyValueStore.set(AppState.loadStateKey,AppState.idleState);
				}
			}	else {
				AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
			}
		} catch(Exception e) {
			System.out.println("! "+"TrendingMacroExtSaia.checkNUpdateSaiaAvailablCurvesSpecialObj() failed, "+e.toString());
		}
	}

	/** Paints all this icon graphic context information's , NPPs and all GraphLines contained on this context to the
	 *  underlying graphic Graphics
	 *
	 *  @param g             - Graphics, the underlying open graphics context
	 *  @param aX              - int , x coordinate in g graphics context
	 *  @param aY              - int , y coordinate in g graphics context
	 *  @param aWidth          - int , width allowed for the drawings
	 *  @param aHeight         - int , height allowed for the drawings
	 *  @param anXMargin       - int , x coordinate where this icon context draw on the underlying graphics context g
	 *  @param anYMargin       - int , y coordinate where this icon context draw on the underlying graphics context g
	 *	@return                - boolean , if paint was realized
	 *
	 */
	@Override
	public boolean doRepaintTrendingMacroExt(Graphics g,int aX, int aY, int aWidth, int aHeight, int anXMargin, int anYMargin,  IGraphicP graph)
	{
		boolean painted = false;

		if  (AppState.appletInstance == null) return false;
		if (graph == null) return false;


		try {

			// Nothing is painted and false is returned unless at least one mode is enabled.
			if (definedEnabled || this.moftEnabled || this.moftSaiaEnabled) {
				String loadState = "0";
				// With both MOFT and Saia enabled the Saia load state is used, since it is read
				// second.
				if ((AppState.appReady)) {
					if (this.moftEnabled) {
						loadState = moftLoadStateField.getValue();
					}
					if (this.moftSaiaEnabled) {
						loadState = saiaLoadStateField.getValue();
					}
				}
				// The scale is reset to 0..100 with automatic scaling on every repaint, before any
				// trace is built.
				graph.scaleMax = 100.0;
				graph.scaleMin = 0.0;
				graph.autoScale = true;
				graph.autoScaleX = true;
				this.mouseActionsEnabled = true;

				try {
					String macroMouseActionValue = "0";
					// The last enabled mode's field decides; only the exact text "DISABLE" turns
					// mouse actions off, and it must be set again on each repaint to stay off.
					if (definedEnabled) macroMouseActionValue = definedMouseActionField.getValue();
					if (this.moftEnabled) macroMouseActionValue = moftMouseActionField.getValue();
					if (this.moftSaiaEnabled) macroMouseActionValue = saiaMouseActionField.getValue();

					if ((macroMouseActionValue.length() > 0)&&(macroMouseActionValue.equals("DISABLE")))
					{
						mouseActionsEnabled = false;
					}

				} catch (Exception e) {
					System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to read macroMouseAction container "+e.toString());
				}


				if ((AppState.appletInstance != null)) {

					if (definedEnabled && (AppState.appReady)) {

						if (AppState.trendCurveSets.get(definedCurveKey.name) == null)  {
							Vector theObj = new Vector();
							AppState.trendCurveSets.put(definedCurveKey.name, theObj);
						}


						Vector myDefinedTrendsCurvesList = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
						if (myDefinedTrendsCurvesList != null) {
							String macroTrendsValue = definedCurvesSourceField.getValue();
							if ((macroTrendsValue.length() > 0)  && (!macroTrendsValue.equals(lastDefinedCurvesSource))) {
								this.parseMacroTrendSourceNames(macroTrendsValue ,myDefinedTrendsCurvesList , graph );
								lastDefinedCurvesSource = macroTrendsValue ;
								AppState.pendingReload = 0;
							}

						}

					}

					if (this.moftEnabled && (AppState.appReady)) {
						// While MOFT data is loading, this repaint only updates the progress bar;
						// database checks and list parsing wait until loading ends.
						if (loadState.equals("LOADINGDATAS")) {
							this.updateLoadDatasBargraphValue(graph);
						}

						if (!loadState.equals("LOADINGDATAS")) {
							if  (AppState.dataServ  != null) {

								if (this.saiaData.baseDb.trendFactDef == null) {
									AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
									if (this.moftDbNameField != null) {
										String trendFactDBNameValue = this.moftDbNameField.getValue();
										if (trendFactDBNameValue.length() > 0) {

											this.saiaData.baseDb.trendFactDef = new ConfigConstants();
											this.saiaData.baseDb.trendFactDef.type = ConfigConstants.TYPE_PPO;
											this.saiaData.baseDb.trendFactDef.name =  trendFactDBNameValue;
											if (! AppState.ppoMap.containsKey(this.saiaData.baseDb.trendFactDef.name)) {
												AlarmListNrInfo databaseDef = new AlarmListNrInfo();
												this.saiaData.baseDb.trendFactDef.copyTo(databaseDef);
												databaseDef.resolvedName = databaseDef.name;
												AppState.ppoMap.put(databaseDef.name, databaseDef);
											}
											if (AppState.ppoMap.containsKey(this.saiaData.baseDb.trendFactDef.name)) {
												AlarmListNrInfo databaseDefCopy = ((AlarmListNrInfo) AppState.ppoMap.get(this.saiaData.baseDb.trendFactDef.name)).copy();
												this.saiaData.baseDb.trendFactDef.copyTo(databaseDefCopy);
												this.saiaData.baseDb.trendFactDef = databaseDefCopy;
											}

											AlarmListNrInfo databaseDef = AlarmListNrInfo.find(trendFactDBNameValue);
											if ((databaseDef == null) && (AppState.ppoMap != null) && (AppState.ppoMap.containsKey(trendFactDBNameValue))) {
												databaseDef =  (AlarmListNrInfo) AppState.ppoMap.get(trendFactDBNameValue);
											}
											if  (databaseDef != null) {
												this.saiaData.baseDb.trendFactDef.copyTo(databaseDef);
												this.saiaData.baseDb.trendFactDef = databaseDef;
											}

											AppState.selectPpo(trendFactDBNameValue);
											AppState.pendingReload = 0;

										}
									}

								}
								// The base database is created or reloaded whenever it is missing
								// or unloaded, with the global load state set to loadDatasState
								// first so the loading is visible.
								if (this.saiaData.baseDb == null) {
									AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
									this.saiaData.updateBaseDb();
								}	else {
									if (!this.saiaData.baseDb.loaded) {
										AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
										this.saiaData.updateBaseDb();
									}
								}
							}

							// The MOFT available list is reparsed only on changed text, and the
							// base database is checked again afterwards.
							String macroMOFTAvailableTrendsValue = moftAvailableSourceField.getValue();
							if ((macroMOFTAvailableTrendsValue.length() > 0)  && (!macroMOFTAvailableTrendsValue.equals(this.lastMoftAvailableSource))) {
								this.parseMacroTrendSourceNames(macroMOFTAvailableTrendsValue ,this.moftAvailableCurves , graph );
								lastMoftAvailableSource = macroMOFTAvailableTrendsValue ;

								if  (AppState.dataServ  != null) {
									if (this.saiaData.baseDb == null) {
										AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
										this.saiaData.updateBaseDb();
									}	else {
										if (!this.saiaData.baseDb.loaded) {
											AppState.keyValueStore.set(AppState.loadStateKey,AppState.loadDatasState);
											this.saiaData.updateBaseDb();
										}
									}
								}
								AppState.pendingReload = 0;
							}


							// checkNUpdateAvailableCurvesSpecialObj runs each time loading is not
							// in progress, so available curves whose parameters are missing are
							// retried on every repaint.
							if (AppState.dataServ  != null) {
								this.checkNUpdateAvailableCurvesSpecialObj(graph);
							}

						}
					}

					// Saia and MOFT available and active lists are not reparsed while loading is
					// in progress, so their curves stay stable during a load; defined active
					// curves are reparsed whenever their text changes.
					if (this.moftSaiaEnabled && (AppState.appReady) && (!loadState.equals("LOADINGDATAS"))) {
						String macroSAIAOFTAvailableTrendsValue = saiaAvailableSourceField.getValue();
						if ((macroSAIAOFTAvailableTrendsValue.length() > 0)  && (!macroSAIAOFTAvailableTrendsValue.equals(lastSaiaAvailableSource))) {
							this.parseMacroTrendSourceNames(macroSAIAOFTAvailableTrendsValue ,this.saiaAvailableCurves , graph );
							lastSaiaAvailableSource = macroSAIAOFTAvailableTrendsValue ;
						}
					}

					if (definedEnabled && (AppState.appReady)) {
						String macroDefinedActiveTrendNamesListValueTemp = definedActiveSourceField.getValue();
						if ((macroDefinedActiveTrendNamesListValueTemp.length() > 0)  && (!macroDefinedActiveTrendNamesListValueTemp.equals(lastDefinedActiveSource))) {
							this.parseMacroTrendSourceNames(macroDefinedActiveTrendNamesListValueTemp ,this.definedActiveCurves , graph );
							lastDefinedActiveSource = macroDefinedActiveTrendNamesListValueTemp ;

						}


					}

					if (this.moftEnabled && (AppState.appReady) && (!loadState.equals("LOADINGDATAS"))) {
						String macroMOFTActiveTrendNamesListValueTemp = moftActiveSourceField.getValue();
						if ((macroMOFTActiveTrendNamesListValueTemp.length() > 0)  && (!macroMOFTActiveTrendNamesListValueTemp.equals(this.lastMoftActiveSource))) {
							this.parseMacroTrendSourceNames(macroMOFTActiveTrendNamesListValueTemp ,this.moftActiveCurves , graph );
							this.lastMoftActiveSource = macroMOFTActiveTrendNamesListValueTemp ;
						}
					}

					if ( this.moftSaiaEnabled && (AppState.appReady) && !(loadState.equals("LOADINGDATAS"))) {
						String macroMOFTSAIAActiveTrendNamesListValueTemp = saiaActiveSourceField.getValue();
						if ((macroMOFTSAIAActiveTrendNamesListValueTemp.length() > 0)  && (!macroMOFTSAIAActiveTrendNamesListValueTemp.equals(this.lastSaiaActiveSource))) {
							this.parseMacroTrendSourceNames(macroMOFTSAIAActiveTrendNamesListValueTemp ,this.saiaActiveCurves , graph );
							this.lastSaiaActiveSource = macroMOFTSAIAActiveTrendNamesListValueTemp ;
						}
					}

					// The updates run in a fixed order: defined curves, the MOFT command state
					// machine, curve infos, the Saia range check, cursors, times, misc and defined
					// times; the x range and traces are built only after all of them.
					if (definedEnabled && AppState.appReady) {
						this.updateDefinedCurves(graph);
					}
					if (this.moftEnabled && AppState.appReady) {
						this.MOFTCheckActiveCurvesActionUpdateAvailableCurves(graph);
					}
					if (AppState.appReady) {
						this.updateCurvesInfos(graph);
					}
					if (AppState.appReady && this.moftSaiaEnabled) {
						// saiaRangeDirty is replaced by the result of checkSaiaRange on every
						// repaint, which decides whether updateActiveCurvesPoints recomputes the
						// Saia range.
						this.saiaRangeDirty = this.checkSaiaRange(graph);
					}

					if (AppState.appReady) {
						this.updateTrendCursors(graph);
					}

					if (AppState.appReady) {
						this.updateTrendTimes(graph);
					}
					if (AppState.appReady) {
						this.updateTrendMisc(graph);
					}
					if (definedEnabled && (AppState.appReady)) {
						this.updateDefinedTimes(graph);
					}
					if (AppState.appReady) {

						// The x range is read from the text fields of each enabled mode in turn,
						// so with several modes the last one read (Saia, then MOFT, then defined)
						// wins. Empty or unparsable text leaves the current bound.
						if (this.definedEnabled) {
							String minTrend = definedXMinField.getValue();

							try {
								if  ((minTrend.length() > 0)) {
									graph.xMin =   Long.valueOf(minTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmin value read to long, "+e.toString());
							}


							String maxTrend = definedXMaxField.getValue();

							try {
								if  ((maxTrend.length() > 0)) {
									graph.xMax =   Long.valueOf(maxTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmax value read to long, "+e.toString());
							}
						}
						if (this.moftEnabled) {
							String minTrend = moftXMinField.getValue();

							try {
								if  ((minTrend.length() > 0)) {
									graph.xMin =   Long.valueOf(minTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmin value read to long, "+e.toString());
							}


							String maxTrend = moftXMaxField.getValue();

							try {
								if  ((maxTrend.length() > 0)) {
									graph.xMax =   Long.valueOf(maxTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmax value read to long, "+e.toString());
							}
						}
						if (this.moftSaiaEnabled) {
							String minTrend = this.saiaXMinField.getValue();

							try {
								if  ((minTrend.length() > 0)) {
									graph.xMin =   Long.valueOf(minTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmin value read to long, "+e.toString());
							}


							String maxTrend = this.saiaXMaxField.getValue();

							try {
								if  ((maxTrend.length() > 0)) {
									graph.xMax =   Long.valueOf(maxTrend.trim()).longValue();
								}

							} catch (Exception  e) {
								System.out.println("! "+"TrendingMacroExtSaia.doRepaintTrendingMacroExt() exception while trying to convert tmax value read to long, "+e.toString());
							}
						}
						// The grid is drawn in the graph's foreground colour; the x and y margins
						// fill the gridSize and offsetPix parameters.
						this.updateActiveCurvesPoints(graph.foregroundColor, anXMargin , anYMargin  ,  graph);

						this.updateAxisLabels(graph);
					}

				}



				// The background is filled inside the margins before anything else, so the base,
				// curves and frame are drawn over it.
				if (graph.filled){
					if  (graph.backgroundColor != null) {
						g.setColor(graph.backgroundColor);
					} else {
						g.setColor(graph.defaultColor);
					}
					g.fillRect(anXMargin, anYMargin, aWidth - 2 * anXMargin, aHeight-2 * anYMargin);
				}

				// The base and curves are painted only when some active list has at least one
				// curve.
				if ((definedEnabled || this.moftEnabled || this.moftSaiaEnabled) && ((this.definedActiveCurves.size() > 0) || (this.moftActiveCurves.size() > 0) || (this.saiaActiveCurves.size() > 0))) {

					graph.paintBase(g, 0, 0, aWidth, aHeight, graph.defaultColor, graph.foregroundColor);
					// curves are not painted while their datas are loading
					if (this.moftEnabled)  {
						if (!loadState.equals("LOADINGDATAS")) {
							graph.paintCurves(g,anXMargin,anYMargin);
						}
					}	else if (this.moftSaiaEnabled) {
						if (!loadState.equals("LOADINGDATAS")) {
							graph.paintCurves(g,anXMargin,anYMargin);
						}
					}	else {
						graph.paintCurves(g,anXMargin,anYMargin);
					}
				}
				if (graph.bordered) {
					g.setColor(graph.foregroundColor);
					AppState.paintFrame(g, 0, 0, aWidth, aHeight, graph.foregroundColor,anXMargin,anYMargin);
				}

				// true means the graph context was processed for an enabled mode, even when no
				// curve was drawn.
				painted = true;

			}

		}	catch (Exception e) {
			System.out.println("! "+ "Exception in TrendingMacroExtSaia.doRepaintTrendingMacroExt()"+e.toString());
		}
		return painted;
	}

	// This operates only on MOFTSAIA related Object
	public void checkNUpdateActiveCurvesSpecialObj(IGraphicP graph) {

		// Refreshes each MOFT active curve's trend parameters on every call, resets its load
		// window to the whole stored range and sums up sample counts and the latest timestamp for
		// the summary fields. Example: firstIndex 1000 and relativePos 400 give a window
		// 1000..1400, counted as 401 units and shown as 200 samples. Start date and time fields
		// are cleared at the end.
		long Xmax2 = 0L;
		long sampleNr = 0L;

		boolean ok = true;

		if (graph == null) return;
		try {
			for(int m = 0 ; m < this.moftActiveCurves.size() ; m++) {
				TrendCurve  monCurvej = null;
				if (this.moftActiveCurves.elementAt(m)  instanceof TrendCurve) {
					 monCurvej = (TrendCurve) this.moftActiveCurves.elementAt(m);
				} else {
					System.out.println("ERROR TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() myMOFTAvailableTrendsCurvesList.elementAt(m) no instance of IGraphMACROTrendCurveSaia so returns !!");
				}
				if  ((this.moftEnabled) && (monCurvej != null)) {
					MoftSaiaObject curviMOFTSaiaObject = monCurvej.getSaiaObject();
					if (curviMOFTSaiaObject != null) {
						if (curviMOFTSaiaObject.baseDb  != null) {
							if (!curviMOFTSaiaObject.baseDb.loaded) curviMOFTSaiaObject.updateBaseDb();
							if (curviMOFTSaiaObject.baseDb.loaded) {
								if (curviMOFTSaiaObject.trendParamsDb != null) {
									curviMOFTSaiaObject.updateTrendParamsDb();
									// For ring buffers the end-of-memory timestamp is read before
									// the window is set, since it decides whether the buffer has
									// already been filled.
									if (curviMOFTSaiaObject.trendParamsDb.ringBuffer == 1) curviMOFTSaiaObject.readTrendDatasEndMemTimeStamp();
									if (curviMOFTSaiaObject.trendParamsDb.loaded) {

										try {

											curviMOFTSaiaObject.actualLoadIndex = -1;
											curviMOFTSaiaObject.userStartIndex  =  curviMOFTSaiaObject.trendParamsDb.firstIndex;
											curviMOFTSaiaObject.userEndIndex  =  curviMOFTSaiaObject.trendParamsDb.firstIndex + curviMOFTSaiaObject.trendParamsDb.relativePos;
											// A ring buffer with a non-zero end timestamp has
											// wrapped, so the window runs to lastIndex + 1: with
											// lastIndex 1999 the end becomes 2000. A zero
											// timestamp keeps the end at firstIndex + relativePos.
											if (curviMOFTSaiaObject.trendParamsDb.ringBuffer == 1) {
												if 	(curviMOFTSaiaObject.endMemTimeStamp == 0L) {
													System.out.println("TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject.MOFTRingBufferMemEndTimeStamp == 0 so assumes data's ring buffer wasn't yet fulled one time for monCurvej.getSource().name = "+monCurvej.getCurve().name);
												} else {
													curviMOFTSaiaObject.userEndIndex  =  curviMOFTSaiaObject.trendParamsDb.lastIndex + 1;
												}
											}
											// Only windows with end greater than start are
											// counted; an empty window adds nothing.
											if (curviMOFTSaiaObject.userEndIndex > curviMOFTSaiaObject.userStartIndex) {
												sampleNr = sampleNr + (long) (1 + (curviMOFTSaiaObject.userEndIndex -  curviMOFTSaiaObject.userStartIndex));
											}
											try {
												// lastTime is converted through TrendPoint.asDouble
												// so it compares on the same scale as drawn points;
												// the largest across curves is kept, starting from
												// 0.
												Xmax2 = Math.max(Xmax2,(long) (new TrendPoint(Colors.CURVE, 0.0 , curviMOFTSaiaObject.trendParamsDb.lastTime  ).asDouble()));
											}	catch (Exception e) {
												System.out.println("! "+ "TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj()error while converting lastTime to bigInteger so global last time calcul may be false! "+e.toString());
											}
											ok = ok & true;

										} catch(Exception e) {
											System.out.println("! "+ "TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj()error while updating the curves global infos! ");
										}

									}	else {
										// Only a trend-parameter load failure clears ok; a missing
										// database or parameter object is printed but does not
										// change the summary fields' outcome.
										ok = ok & false;
										System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB update failed for monCurvej.getSource().name = "+monCurvej.getCurve().name);
									}
								}	else {
									System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIATrendParamsDB is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
								}
							}	else {
								System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIABaseDB isn't correctly updated for monCurvej.getSource().name = "+monCurvej.getCurve().name);
							}
						}	else {
							System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject.myMOFTSAIABaseDB is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
						}
					}	else {
						System.out.println("!Error TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() curviMOFTSaiaObject is null for monCurvej.getSource().name = "+monCurvej.getCurve().name);
					}
				}
			}
			try {
				String samplesNrValue = "*";
				// The count is halved to whole samples, e.g. 401 units show as 200; after a
				// parameter load failure the count shows "*".
				if (ok) {
					samplesNrValue = Long.toString(sampleNr/2L);
				}
				moftSamplesCountField.setValue(samplesNrValue);

				String Xmax2Value = "*";
				if (ok) {
					// The latest timestamp is given to Date.setTime as milliseconds and shown as
					// separate date and time; after a parameter load failure both end fields show
					// "*".
					scratchDate.setTime(Xmax2);
					moftEndDateField.setValue(AppState.formatDate(scratchDate,true, AppState.dateFormat,AppState.dateLocale));
					moftEndTimeField.setValue(AppState.formatDate(scratchDate,true, AppState.timeOnlyFormat,AppState.dateLocale));
				}	else {
					moftEndDateField.setValue(Xmax2Value);
					moftEndTimeField.setValue(Xmax2Value);
				}
				// The start date and time fields are emptied on every call, whatever the outcome
				// above.
				String Xmin2Value = "";
				moftStartDateField.setValue(Xmin2Value);
				moftStartTimeField.setValue(Xmin2Value);

			}catch(Exception e) {
				System.out.println("! "+ "TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj()error while updating the curves infos containers! "+e.toString());
			}

		}	catch (Exception e) {
			System.out.println("! "+ "TrendingMacroExtSaia.checkNUpdateMOFTSaiaActiveCurvesSpecialObj() failed, "+e.toString());
		}
	}

}
