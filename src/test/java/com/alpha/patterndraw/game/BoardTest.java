/*
 * Tests board loading and how edge sides are laid out, under Robolectric. The loader test packs
 * byte arrays into a temporary APK and exposes them as a context's assets. It expects BoardLoader
 * to return a Board for a well-formed file, and null for files with a byte too many, a byte too
 * few, no bytes, or no file at all. The side test adds edges straight to a Board and checks the
 * side each edge gets among the edges joining the same two points.
 */
package com.alpha.patterndraw.game;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /** A context whose assets are the given files, packed as an APK holds them. */
    private static Context assets(String[] names, byte[][] files) throws Exception {
        // The entries go under assets/ because addAssetPath reads an APK layout, and getAssets()
        // looks in that folder.
        File apk = File.createTempFile("boards", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry("assets/" + names[i]));
                out.write(files[i]);
                out.closeEntry();
            }
        }
        // AssetManager has no public constructor and no public addAssetPath, so both are reached
        // by reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void loaderReadsGoodFilesAndRefusesBadOnes() throws Exception {
        // long is good plus one byte and short is good minus its last byte, so the loader must
        // match the length exactly. zero starts with a zero count and has two more bytes after it,
        // yet it is still expected to load as an empty board.
        Context context = assets(new String[]{"good", "long", "short", "empty", "zero"}, new byte[][]{
                {2, 0, 0, 2, 0, 1, 1, 0, 1},
                {2, 0, 0, 2, 0, 1, 1, 0, 1, 0},
                {2, 0, 0, 2, 0, 1, 1, 0},
                {},
                {0, 5, 5}});
        Board good = BoardLoader.loadBoard(context, "good");
        assertEquals(2, good.getPointCount());
        assertEquals(2, good.getPoint(1).x);
        assertEquals(1, good.getEdgeCount());
        assertEquals(1, good.getEdge(0).from);
        assertTrue(good.getEdge(0).straight);
        assertNull(BoardLoader.loadBoard(context, "long"));
        assertNull(BoardLoader.loadBoard(context, "short"));
        assertNull(BoardLoader.loadBoard(context, "empty"));
        assertNull(BoardLoader.loadBoard(context, "missing"));
        Board zero = BoardLoader.loadBoard(context, "zero");
        assertEquals(0, zero.getPointCount());
        assertEquals(0, zero.getEdgeCount());
    }

    @Test
    public void edgesBetweenTheSamePointsGetSidesByGroup() {
        Board board = new Board();
        for (int i = 0; i < 5; i++) {
            board.addPoint(i, 0);
        }
        // Direction is ignored when grouping, so 1→2 and 2→1 share a group. A lone edge gets side
        // 0, and a pair gets -1 and 1. Three edges get 0, -1 and 1, and four get -1, 1, -2 and 2,
        // in the order they were added.
        int[][] edges = {{0, 1}, {1, 2}, {2, 1}, {2, 3}, {3, 2}, {2, 3}, {3, 4}, {4, 3}, {3, 4}, {3, 4}};
        for (int[] edge : edges) {
            board.addEdge(edge[0], edge[1], false);
        }
        int[] sides = {0, -1, 1, 0, -1, 1, -1, 1, -2, 2};
        for (int i = 0; i < sides.length; i++) {
            assertEquals("edge " + i, sides[i], board.getSide(i));
        }
    }
}
