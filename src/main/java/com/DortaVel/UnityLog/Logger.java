/*
 * Writes messages to standard output, one output line per message line, each prefixed "Unity - ".
 */
package com.DortaVel.UnityLog;

public class Logger { 
								     
    /**
     * Null or empty messages print nothing; "a\nb" prints "Unity - a" then "Unity - b".
     */
    public static void Print(String message) { try { if ((message != null) && (message.length() > 0)) { String[] array = message.split("\n");for (int i=0; i<array.length; i++) System.out.println("Unity - " + array[i]); } } catch(Exception exc) { System.out.println("Unity ERROR - " + exc.getMessage()); }
    }
    
    /**
     * Same output format as Print, including the prefix.
     */
    public static void PrintError(String message) { try { if ((message != null) && (message.length() > 0)) { String[] array = message.split("\n");for (int i=0; i<array.length; i++) System.out.println("Unity - " + array[i]); } } catch(Exception exc) { System.out.println("Unity ERROR - " + exc.getMessage()); }
    }
}
