/*
 * Maps series and level numbers to asset and storage paths, and keeps one solved flag per level.
 * Each series has a progress file under the app's files directory with one byte per level, where
 * nonzero means solved. loadSolved creates the file zero-filled on first use. markSolved sets one
 * level's byte and grows the file when it is too short.
 */
package com.alpha.patterndraw.menu;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class LevelFiles {
    
    /**
     * Removes the fixed prefix and parses the rest, so "nivel_12" gives 12; a non-numeric
     * remainder throws NumberFormatException.
     */
    public static int parseLevel(String fileName) {
        
        int n = "nivel_".length();
        
        return Integer.parseInt(fileName.substring(n));
    }
    
    /**
     * Zero-pads the series to at least three digits: 7 gives niveles/serie_007, and 1234 stays
     * unchanged.
     */
    public static String getSeriesPath(int serie) {
        
        StringBuilder sbNumSerie = new StringBuilder(String.valueOf(serie));
        
        while (sbNumSerie.length() < 3) {
            sbNumSerie.insert(0, "0");
        }
        
        return "niveles/serie_" + sbNumSerie;
    }
    
    private static String getSolvedPath(Context ctx, int serie) {
        
        StringBuilder sbNumSerie = new StringBuilder(String.valueOf(serie));
        
        while (sbNumSerie.length() < 3) {
            sbNumSerie.insert(0, "0");
        }
        
        return ctx.getFilesDir() + "/resueltos/serie_" + sbNumSerie;
    }
    
    public static boolean[] loadSolved(Context ctx, int serie, int levelCount) {
        
        File f = new File(getSolvedPath(ctx, serie));
        
        byte[] b;
        
        if (!f.exists()) {
            
            b = new byte[levelCount];
            
            Arrays.fill(b, (byte) 0);
            
            FileManager.writeFile(f, b);
        } else {
            
            b = FileManager.readFile(f);
        }
        
        // A null read falls back to all levels unsolved, and a file shorter than levelCount leaves
        // the missing levels unsolved.
        boolean[] solved = new boolean[levelCount];
        
        if (b == null) {
            
            Arrays.fill(solved, false);
            
            return solved;
        }
        
        for (int i = 0; i < levelCount; i++) {
            
            if (i < b.length && b[i] != 0) {
                
                solved[i] = true;
            } else {
                solved[i] = false;
            }
        }
        
        return solved;
    }
    
    public static String getInstructionsPath(int serie){
        
        return "niveles/instrucciones/nivel_instrucciones_" + serie;
    }

    /**
     * nivel is 1-based and maps to byte nivel-1. A new file is sized from the number of assets in
     * the series folder. An existing file shorter than nivel grows to exactly nivel bytes, so 5
     * bytes and level 8 give 8 bytes with the new ones at 0.
     */
    public static boolean markSolved(Context context, int serie, int nivel) {

        File f = new File(getSolvedPath(context, serie));

        byte[] b;

        if (!f.exists()) {

            b = new byte[AssetsFileReader.listAssets(context, getSeriesPath(serie), "ERROR").length];

            Arrays.fill(b, (byte) 0);

        } else {

            b = FileManager.readFile(f);

            if (b == null) {

                Log.i("error","FileManager.read null ");

                return false;
            }

            if (b.length < nivel) {

                byte[] old = b;

                b = new byte[nivel];

                System.arraycopy(old, 0, b, 0, old.length);

                Arrays.fill(b,old.length,nivel-1,(byte) 0);
            }
        }

        b[nivel - 1] = 1;

        return FileManager.writeFile(f, b);
    }
}
