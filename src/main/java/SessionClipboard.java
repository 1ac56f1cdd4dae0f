import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Properties;

public class SessionClipboard {
    public static boolean sessionsUpdated = false;
    public static Properties sessionContainers = null;

    public static Clipboard clipboard = null;

    public static boolean isSessionContainerName(String name) {
        boolean found = false;
        try {
            if (name.startsWith("_NOINITSESSCO_")) {
                String prefix = "_NOINITSESSCO_";
                int i = 0;
                for (; i <= 19 && found == false; i++) {
                    found = name.equals("_NOINITSESSCO_" + Integer.toString(i));
                }

            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.isSessionContainerName( " + name + " ) " + e.getMessage());
        }
        return found;
    }

    public static boolean containsSessionContainer(String name) {
        boolean contained = false;
        try {
            if (sessionContainers != null && isSessionContainerName(name)) {
                contained = sessionContainers.containsKey(name);
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.myMultiLogIContainerContainsSessionContainerValue( " + name + " ) " + e.getMessage());
        }
        return contained;

    }

    public static String serialiseSessionContainers() {
        String container = "";
        try {
            if (sessionContainers != null && sessionContainers.size() > 0) {
                String sessContName = "";
                container = "IMASTERCLIPBOARDSESSIONCO_";
                container = container + Long.toString(AppState.nowMs());
                for (int i = 0; i <= 19; i++) {
                    sessContName = "_NOINITSESSCO_" + Integer.toString(i);
                    container = container + sessContName;
                    if (SessionClipboard.containsSessionContainer(sessContName)) {
                        container = container + sessionContainers.getProperty(sessContName, "");
                    }
                }

            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.serialiseMySessionContainersForClipboard() " + e.getMessage());
        }
        return container;
    }

    public static int parseClipboardString(String containerLine) {
        int retval = 0;
        String myLocalPropertyString = containerLine;
        try {
            if (containerLine != null && containerLine.length() > 0) {
                if (containerLine.startsWith("IMASTERCLIPBOARDSESSIONCO_")) {
                    String containerString = "";
                    // cut off the leading clipboard marker
                    containerString = containerLine.substring("IMASTERCLIPBOARDSESSIONCO_".length());
                    if (containerString.length() > 0) {
                        int startIndex = -1;
                        String propertyName = "";
                        long requestTime = -1;
                        String requestDateTime = "";
                        String propertyValue = "";
                        int endIndex = -1;
                        String dummyName = "";

                        propertyName = "_NOINITSESSCO_" + Integer.toString(0);
                        startIndex = containerString.indexOf(propertyName);
                        // the text before the first container name is the timestamp
                        if (startIndex > 0) {
                            requestDateTime = containerString.substring(0, startIndex);
                            try {
                                requestTime = Long.parseLong(requestDateTime.trim());
                            } catch (Exception e) {
                                System.out.println("Exception in MultiLogDefines.parseClipboarStringNUpdateMySessionContainers( " + containerLine + " ) " + "while trying to convert timestamp " + e.getMessage());
                            }
                            if ((AppState.nowMs() - requestTime) < 1200000L) {
                                myLocalPropertyString = containerString.substring(startIndex + propertyName.length());
                                if (myLocalPropertyString.length() > 0) {
                                    if (sessionContainers == null) {
                                        sessionContainers = new Properties();
                                    }
                                    if (sessionContainers != null) {
                                        startIndex = 0;
                                        endIndex = 0;
                                        for (int i = 1; endIndex >= 0 && i <= 20; i++) {
                                            dummyName = "";
                                            propertyName = "_NOINITSESSCO_" + Integer.toString(i);
                                            dummyName = "_NOINITSESSCO_" + Integer.toString(i - 1);
                                            endIndex = myLocalPropertyString.indexOf(propertyName);
                                            if (endIndex >= 0) {
                                                propertyValue = myLocalPropertyString.substring(startIndex, endIndex);
                                                sessionContainers.put(dummyName, propertyValue);
                                                myLocalPropertyString = myLocalPropertyString.substring(endIndex + propertyName.length());
                                            } else {
                                                if (i == 20) {
                                                    sessionContainers.put(dummyName, myLocalPropertyString);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                System.out.println("session containers valide timeout in MultiLogDefines.parseClipboarStringNUpdateMySessionContainers( " + containerLine + " ) ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.parseClipboarStringNUpdateMySessionContainers( " + containerLine + " ) " + e.getMessage());
        }

        return retval;
    }

    public static int updateSessionContainersFromClipboard() {
        int retval = 0;
        try {
            try {
                if (clipboard == null && AppState.appletInstance != null) {
                    clipboard = AppState.appletInstance.getParent().getToolkit()
                            .getSystemClipboard();
                }
                if (clipboard != null) {
                    Transferable clipboardContent = clipboard.getContents(null);
                    if ((clipboardContent != null) && (clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))) {
                        String tempString = (String) clipboardContent.getTransferData(DataFlavor.stringFlavor);
                        clipboard.setContents(new StringSelection(""), null);
                        if (tempString != null && tempString.trim().length() > 0) {
                            if (sessionContainers == null) {
                                sessionContainers = new Properties();
                            }
                            SessionClipboard.parseClipboardString(tempString);
                        }

                        sessionsUpdated = true;
                        retval = 1;
                    }

                }
            } catch (Exception e) {
                System.out.println("Exception while trying to read from clipboard in MultiLogDefines.updateMySessionContainersAndClearClipboard() " + e.getMessage());
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.updateMySessionContainersAndClearClipboard() " + e.getMessage());
        }

        return retval;
    }

    public static int writeSessionContainersToClipboard() {
        int retval = 0;
        try {

            if (sessionContainers != null && sessionContainers.size() > 0) {
                if (clipboard == null && AppState.appletInstance != null) {
                    clipboard = AppState.appletInstance.getParent().getToolkit()
                            .getSystemClipboard();
                }
                if (clipboard != null) {
                    try {
                        StringSelection selection = new StringSelection(SessionClipboard.serialiseSessionContainers());
                        clipboard.setContents(selection, null);
                        retval = 1;
                    } catch (Exception e) {
                        System.out.println("Exception while trying to read from clipboard in MultiLogDefines.writeMySessionContainersInClipboard() " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.writeMySessionContainersInClipboard() " + e.getMessage());
        }
        return retval;
    }

    public static String getSessionContainerValue(String propName) {
        String propValue = null;
        try {
            if (sessionContainers != null && isSessionContainerName(propName) && containsSessionContainer(propName)) {
                propValue = sessionContainers.getProperty(propName, "default" + propName);
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.getSessionContainerValue( " + propName + " ) " + e.getMessage());
        }
        return propValue;
    }

    public static int setSessionContainerValue(String propName, String propValue) {
        int retval = 0;
        try {
            if (isSessionContainerName(propName)) {
                if (sessionContainers == null) {
                    sessionContainers = new Properties();
                }
                if (sessionContainers != null) {
                    sessionContainers.put(propName, propValue);
                    retval = 1;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.setSessionContainerValue( " + propName + " , " + propValue + " ) " + e.getMessage());
        }
        return retval;
    }

    public static int addSessionContainer(String propName, String propValue) {
        int retval = 0;
        try {
            if (isSessionContainerName(propName)) {
                if (sessionContainers == null) {
                    sessionContainers = new Properties();
                }
                if (sessionContainers != null) {
                    retval = 1;
                    if (!containsSessionContainer(propName)) {
                        sessionContainers.put(propName, propValue);
                    }

                }
            }
        } catch (Exception e) {
            System.out.println("Exception in MultiLogDefines.addSessionContainer( " + propName + " , " + propValue + " ) " + e.getMessage());
        }
        return retval;
    }
}
