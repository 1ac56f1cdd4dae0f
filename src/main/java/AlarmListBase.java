import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class AlarmListBase implements IMasterAlarm {

    public int displayMode = 2;

    public String alarmListNr = "";
    public String alarmDefTextPrefix = "";

    public int version = 0;
    public int pageCount = 0;
    public int histCount = 0;
    public int historyCount = 0;
    public int alarmCount = 0;

    public int blockCounter = 0;
    public String statusText = "";
    public String filterMode = AlarmingMacroExt.firstMacroDefault;
    public String sortMode = AlarmingMacroExt.secondMacroDefault;
    public String macroValueD = AlarmingMacroExt.thirdMacroDefault;
    public String groupCmp = AlarmingMacroExt.CMP_DEFAULT;
    public String prioCmp = AlarmingMacroExt.CMP_DEFAULT;

    public boolean changed = false;
    public boolean useCsvText = false;

    public int textCount = 0;
    public String noStateTextKey = AppState.defaultTextKeyFirst;
    public String onNackedTextKey = AppState.defaultTextKeySecond;
    public String onAckedTextKey = AppState.defaultTextKeyThird;
    public String offNackedTextKey = AppState.defaultTextKeyFourth;
    public String offAckedTextKey = AppState.defaultTextKeyFifth;

    public int refreshState = -1;
    public int alarmStatus = -1;
    public String noStateColor = "", onNackedColor = "", onAckedColor = "", offNackedColor = "", offAckedColor = "";
    public String colorMode = AlarmingMacroExt.COLOR_MODE_DEFAULT;
    public int advDisplay, filterDisplay, helpTxtVisible, txtLong, lastTxtLong;
    public String asvStartName = "";
    public int alarmListSizeCsv;
    public Object valueEditDialog;

    // Alarm list single configuration values

    public String cfgVersion = "";
    public String cfgAlarmListName = "";
    public boolean withHistory = false;
    public int autoMode = -1;
    public int deleteMode = -1;
    public int defSize = -1;
    public int defTextBase = -1;
    public int histSize = -1;
    public int histLevel = -1;
    public int blockSize = -1;
    public int lastIndex = -1;
    public boolean cfgParseFailed = false;

    // Read indexes for Default and History

    public int defReadStart = -1;
    public int defReadEnd = -1;
    public int hisReadStart = -1;
    public int hisReadEnd = -1;

    public String lastCfgString = "";
    public String lastStaString = "";
    public int checkedPageNr = -1;
    public boolean statusIncreased = true;

    // Storage of the read alarm definitions

    public Properties alarmDefTexts = new Properties();

    public Properties pageTexts = new Properties();

    public Properties firstAlarmIdPositive = new Properties();
    public Properties firstAlarmIdNegative = new Properties();

    public Vector alarms = new Vector();

    public boolean readAllowed = true;

    public int lastPageNr = -1;
    public int defPageCount = 0;
    public int hisPageCount = 0;

    public int requestedPageNr = -1;
    public boolean positiveRequestPending = false;
    public boolean negativeRequestPending = false;
    public String positiveRequestStr = "";
    public String negativeRequestStr = "";


    public int checkRequestResponse(String responseM) {
        int retval = 1;
        try {
            retval = AppState.checkResponse(responseM);
        } catch (Exception e) {
            System.out.println("Exception in AlarmListImplDefault.checkAlarmingReqResponseOK( " + responseM + " ) " + e.toString());
        }
        return retval;
    }

    public void setFirstAlarmIdPositive(int pageNr, String firstAlarmId) {
        try {
            firstAlarmIdPositive.put(new Integer(pageNr), firstAlarmId);
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.setFirstAlarmIdStrCallForPageNrForPositivRequest()" + e.toString());
        }
    }

    public String getFirstAlarmIdPositive(int pageNr) {
        String retval = "";
        try {
            if (pageNr == 0) {
                retval = "0";
            } else {
                if (firstAlarmIdPositive.containsKey(new Integer(pageNr))) {
                    retval = (String) firstAlarmIdPositive.get(new Integer(pageNr));
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getFirstAlarmIdStrCallForPageNrForPositivRequest()" + e.toString());
        }
        return retval;
    }

    public void setFirstAlarmIdNegative(int pageNr, String firstAlarmId) {
        try {
            firstAlarmIdNegative.put(new Integer(pageNr), firstAlarmId);
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.setFirstAlarmIdStrCallForPageNrForNegativRequest()" + e.toString());
        }
    }

    public String getFirstAlarmIdNegative(int pageNr) {
        String retval = "";
        try {
            if (pageNr == 0) {
                retval = "0";
            } else {
                if (firstAlarmIdNegative.containsKey(new Integer(pageNr))) {
                    retval = (String) firstAlarmIdNegative.get(new Integer(pageNr));
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getFirstAlarmIdStrCallForPageNrForNegativRequest()" + e.toString());
        }
        return retval;
    }

    public void updateDefReadIndexes(int defPageNr, int numberOfDisplayableLines) {
        try {
            defReadStart = -1;
            defReadEnd = -1;
            defReadEnd = (defPageNr + 1) * numberOfDisplayableLines - 1;
            if (defReadEnd >= defSize) defReadEnd = defSize - 1;
            if (defReadEnd < 0) defReadEnd = 0;
            defReadStart = defPageNr * numberOfDisplayableLines;
            if (defReadStart < 0) defReadStart = 0;
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.updateDefReadIndexesForPageNrAndNbrOfDisplayableLines()" + e.toString());
        }
    }

    public int getDefMaxPageNr(int numberOfDisplayableLines) {
        int maxPageNr = 0;
        try {
            if (defSize > 0 && numberOfDisplayableLines > 0) {
                maxPageNr = (int) Math.ceil(((double) defSize) / numberOfDisplayableLines) - 1;
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getDefMaxPageNrForNbrOfDisplayableLines()" + e.toString());
        }
        return maxPageNr;
    }


    public void updateHisReadIndexes(int hisPageNr, int numberOfDisplayableLines) {
        try {
            hisReadStart = -1;
            hisReadEnd = -1;
            hisReadEnd = (hisPageNr + 1) * numberOfDisplayableLines - 1;
            if (hisReadEnd >= histLevel) hisReadEnd = histLevel - 1;
            if (hisReadEnd < 0) hisReadEnd = 0;
            hisReadStart = hisPageNr * numberOfDisplayableLines;
            if (hisReadStart < 0) hisReadStart = 0;
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.updateHisReadIndexesForPageNrAndNbrOfDisplayableLines()" + e.toString());
        }
    }

    public int getHisMaxPageNr(int numberOfDisplayableLines) {
        int maxPageNr = 0;
        try {
            if (histLevel > 0 && numberOfDisplayableLines > 0) {
                maxPageNr = (int) Math.ceil(((double) histLevel) / numberOfDisplayableLines) - 1;
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getHisMaxPageNrForNbrOfDisplayableLines()" + e.toString());
        }
        return maxPageNr;
    }

    public boolean checkAndUpdateStatusOrPageNrChanged(int pageNr) {
        boolean changed = false;
        if (checkedPageNr != pageNr) {
            statusIncreased = false;
            if (pageNr > checkedPageNr) {
                statusIncreased = true;
            }
            checkedPageNr = pageNr;
            changed = true;
        }

        if (alarmListNr.length() > 0) {
            readAlarmListStatus();

            changed = changed || (refreshState != alarmStatus);
            refreshState = alarmStatus;
        } else {
            System.out.println(
                    "ERROR in AlarmListImplDefault.CheckNUpdateStatusOrPageNrChanged() the alarmListNr is empty");
        }
        if (pageNr == 0) {
            statusIncreased = true;
        }

        return changed;
    }

    public int parseAlarmListStatus(String alarListStatusStr) {
        int retval = -1;
        try {

            if (alarListStatusStr.trim().length() > 0) {
                try {
                    alarmStatus = Integer.parseInt(alarListStatusStr.trim());
                } catch (Exception e) {
                    System.out.println("! ERROR in AlarmList" +
                            ".parseNUpdateAlarmListStaStr() while converting integer status token in string to parse " + alarListStatusStr);
                    return retval;
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListStaStr() the alarmListNr is empty ");
                return retval;
            }

            retval = 1;

        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.parseNUpdateAlarmListStaStr()" + e.toString());
        }
        return retval;
    }

    public String getAlarmDefText(int alarmId) {
        String retval = "";
        try {
            if (useCsvText) {
                retval = getAlarmDefTextFromCsv(alarmId);
            } else {
                if (!alarmDefTexts.containsKey(new Integer(alarmId))) {
                    readAlarmDefText(alarmId);
                }
                if (alarmDefTexts.containsKey(new Integer(alarmId))) {
                    retval = (String) alarmDefTexts.get(new Integer(alarmId));
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getAlarmDefTextInt()" + e.toString());
        }
        return retval;
    }

    public String getAlarmDefTextFromCsv(int alarmId) {
        String retval = "";
        try {
            retval = alarmDefTextPrefix + AppState.alarmTextKeySeparator + Integer.toString(alarmId);
            if (AppState.appletInstance.getParameter(retval) != null) {
                retval = AppState.appletInstance.getParameter(retval);
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.getAlarmDefTextIntFromCSV(" + alarmId + ")" + e.toString());
        }
        return retval;
    }

    public Vector readAlarmHisOnList(int pageNr) {
        Vector retval = new Vector();
        if (alarmListNr.length() > 0) {
            try {
                retval = readAlarmHisOnListVForIndexes(hisReadStart, hisReadEnd, pageNr);
            } catch (Exception e) {
                System.out.println("Exception in AlarmListImplDefault.readAlarmHisOnListVForHisToReadIndexes " + e.toString());
            }
        }
        return retval;
    }

    public Vector readAlarmDefOnList(int pageNr) {
        Vector retval = new Vector();
        if (alarmListNr.length() > 0) {
            try {
                retval = readAlarmDefOnListVForIndexes(defReadStart, defReadEnd, pageNr);
            } catch (Exception e) {
                System.out.println("Exception in AlarmListImplDefault.readAlarmDefOnListVForDefToReadIndexes " + e.toString());
            }
        }
        return retval;
    }

    public int parseAlarmListCfg(String alarListCfgStr) {
        int retval = -1;

        cfgParseFailed = false;
        try {
            // check the response for a cgi request error
            if (checkRequestResponse(alarListCfgStr.trim()) == -1) {
                System.out.println(
                        "! ERROR in AlarmListImplDefault.parseNUpdateAlarmListCfgStr() cgi request error string " + alarListCfgStr + " so tries open cgi request again");
                retval = -1;
                cfgParseFailed = true;
                return retval;
            }

            // incoming string is separated by ;
            StringTokenizer strTok = new StringTokenizer(alarListCfgStr, ";");

            // version of the alarm list

            if (strTok.hasMoreTokens()) {
                cfgVersion = strTok.nextToken();
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read version string found no token in string to parse " + alarListCfgStr);
            }

            // alarm list name

            if (strTok.hasMoreTokens()) {
                cfgAlarmListName = strTok.nextToken();
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAlarmListName found no token in string to parse " + alarListCfgStr);
            }

            // alarm list is with history enabled or not

            String withHis = "";
            if (strTok.hasMoreTokens()) {
                withHis = strTok.nextToken();
                if (withHis.compareTo("1") == 0) {
                    withHistory = true;
                } else {
                    withHistory = false;
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgWithhistory found no token in string to parse " + alarListCfgStr);
            }


            // automode for alarm list

            String autoModeStr = "";
            if (strTok.hasMoreTokens()) {
                autoModeStr = strTok.nextToken();

                if (autoModeStr.trim().length() > 0) {
                    try {
                        autoMode = Integer.parseInt(autoModeStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgAutoMode token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAutoMode found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAutoMode found no token in string to parse " + alarListCfgStr);
            }

            // delete mode for alarm list

            String deleteModeStr = "";
            if (strTok.hasMoreTokens()) {
                deleteModeStr = strTok.nextToken();

                if (deleteModeStr.trim().length() > 0) {
                    try {
                        deleteMode = Integer.parseInt(deleteModeStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDelMode token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDelMode found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDelMode found no token in string to parse " + alarListCfgStr);
            }

            // number of definitions of the alarm list

            String definitionCountStr = "";
            if (strTok.hasMoreTokens()) {
                definitionCountStr = strTok.nextToken();

                if (definitionCountStr.trim().length() > 0) {
                    try {
                        defSize = Integer.parseInt(definitionCountStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDefSize token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse " + alarListCfgStr);
            }


            // base for the definition text id

            String defTextBaseCountStr = "";
            if (strTok.hasMoreTokens()) {
                defTextBaseCountStr = strTok.nextToken();

                if (defTextBaseCountStr.trim().length() > 0) {
                    try {
                        defTextBase = Integer.parseInt(defTextBaseCountStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDefTextBase token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefTextBase found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefTextBase found no token in string to parse " + alarListCfgStr);
            }

            // history size of the alarm list

            String hisSizeCountStr = "";
            if (strTok.hasMoreTokens()) {
                hisSizeCountStr = strTok.nextToken();

                if (hisSizeCountStr.trim().length() > 0) {
                    try {
                        histSize = Integer.parseInt(hisSizeCountStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistSize token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse " + alarListCfgStr);
            }

            // history level of the alarm list

            String hisLevelCountStr = "";
            if (strTok.hasMoreTokens()) {
                hisLevelCountStr = strTok.nextToken();

                if (hisLevelCountStr.trim().length() > 0) {
                    try {
                        histLevel = Integer.parseInt(hisLevelCountStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistLevel token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse " + alarListCfgStr);
            }

            // block size of the alarm list

            String blSizeCountStr = "";
            if (strTok.hasMoreTokens()) {
                blSizeCountStr = strTok.nextToken();

                if (blSizeCountStr.trim().length() > 0) {
                    try {
                        blockSize = Integer.parseInt(blSizeCountStr.trim());
                    } catch (Exception e) {
                        System.out.println("! Exception in AlarmListImplDefault" +
                                ".parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgBlockSize token in string to parse " + alarListCfgStr
                                + e.toString());
                    }
                } else {
                    System.out.println("! ERROR in AlarmListImplDefault" +
                            ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse " + alarListCfgStr);
                }
            } else {
                System.out.println("! ERROR in AlarmListImplDefault" +
                        ".parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse " + alarListCfgStr);
            }

            retval = 1;

        } catch (Exception e) {
            System.out.println("! Exception in AlarmListImplDefault.parseNUpdateAlarmListCfgStr()" + e.toString());
        }
        return retval;
    }

}
