/*
 * Parses a binary asset into a Board. The layout is a point count byte, then x,y byte pairs, then
 * an edge count byte, then from,to,straight triples. It returns null when the asset is missing or
 * empty, or when its length does not match the counts. A leading zero gives an empty board.
 */
package com.alpha.patterndraw.game;

import android.content.Context;

import com.alpha.patterndraw.menu.AssetsFileReader;

public class BoardLoader {
    public static Board loadBoard(Context ctx, String archivo) {
        byte [] bytes = AssetsFileReader.readAsset(ctx, archivo);
        if(bytes == null || bytes.length == 0)
            return null;
        if(bytes[0] == 0)
            return new Board();
        int nPuntos = bytes[0];
        if(bytes.length < 1 + 2*nPuntos + 1)
            return null;
        int nAristas = bytes[1+2*nPuntos];
        // Example: two points and one edge need 1+4+1+3=9 bytes exactly.
        if(bytes.length != 1 + 2*nPuntos + 1 + 3*nAristas)
            return null;
        Board b = new Board();
        for(int i = 0, k = 1; i < nPuntos; ++i) {
            b.addPoint(bytes[k++], bytes[k++]);
        }
        for(int i = 0, k = 1+2*nPuntos+1; i < nAristas; ++i, k+=3) {
            b.addEdge(bytes[k], bytes[k+1], bytes[k+2] >0);
        }
        return b;
    }
}
