package com.alpha.patterndraw.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.adapters.LevelAdapter;
import com.alpha.patterndraw.adapters.LevelAdapter.LevelInfo;
import com.alpha.patterndraw.game.Board;
import com.alpha.patterndraw.game.BoardLoader;
import com.alpha.patterndraw.menu.AssetsFileReader;
import com.alpha.patterndraw.menu.LevelFiles;
import com.alpha.patterndraw.menu.SoundManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase que muestra la lista de niveles para seleccionar
 *
 * - Acceder a los niveles de una serie
 *
 */
public class ElegirNivelActivity extends BaseActivity {

    // RecyclerView donde se cargaran todos los niveles
    private RecyclerView recyclerView;

    // Adaptador para el RecyclerView que contenga los bitmap de los niveles
    private LevelAdapter adapter;

    // lista de niveles
    private List<LevelInfo> levels;

    private int selectedLevel;

    private float previewWidth;

    /**
     * Cargar la lista de niveles de una serie especifica
     *
     * @param series Serie de niveles
     */
    private List<LevelInfo> loadLevels(final int series) {
        // crear lista nueva
        List<LevelInfo> levelList = new ArrayList<>();

        // cargar lista de niveles
        String seriesPath = LevelFiles.getSeriesPath(series);
        // Asset names found under the series folder. There is one file per level.
        String[] levels = AssetsFileReader.listAssets(this, seriesPath, "ERROR");
        // saber que niveles estan resueltos
        boolean[] solved = LevelFiles.loadSolved(this, series, levels.length);
        for (String levelPath : levels) {
            // obtener numero de nivel
            int level = LevelFiles.parseLevel(levelPath);
            // cargar patron
            String path = seriesPath + File.separator + levelPath;
            Board pattern = BoardLoader.loadBoard(this, path);
            // crear informacion
            LevelInfo info = new LevelInfo();
            info.pattern = pattern;
            info.series = 1;
            info.level = level;
            info.solved = solved[level - 1];
            info.path = path;
            levelList.add(info);
        }
        return levelList;
    }

    public void openLevel(LevelInfo level) {
        // reproducir sonido de click
        SoundManager.clickSound.play();
        // abrir pantalla de juego con informacion
        Intent intent = new Intent(this, JuegoActivity.class);
        intent.putExtra(JuegoActivity.keySerie, level.series);
        intent.putExtra(JuegoActivity.keyNivel, level.level);
        intent.putExtra(JuegoActivity.keyArchivo, level.path);
        // Remembered so that onStart, on return from the game, only reloads this level's solved
        // flag.
        selectedLevel = level.level;
        startActivity(intent);
    }

    public int getPreviewWidth() {
        // Rounded to whole pixels for the bitmap renderer.
        return Math.round(previewWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_elegir_nivel);
        super.onCreate(savedInstanceState);


        // cargar niveles
        levels = loadLevels(1);
        recyclerView = findViewById(R.id.elegir_nivel_recycler_view);

        // obtener columnas en base a ancho de la pantalla
        previewWidth = getResources().getDimensionPixelSize(R.dimen.ancho_minimo_preview);
        Resources resources = getResources();
        // Width of one column: two margins, the preview, two paddings and two borders. For
        // example, margin 8, preview 200, padding 4 and border 2 give 16 + 200 + 8 + 4 = 228.
        float totalWidth = 2f * resources.getDimension(R.dimen.margen_horizontal_nivel);
        totalWidth += previewWidth
                + 2f * resources.getDimension(R.dimen.padding_nivel_interior)
                + 2f * resources.getDimension(R.dimen.grosor_borde_fondo_nivel);
        // Only whole columns fit, so no column is narrower than totalWidth.
        // For example, 1080 / 228 = 4.74 gives 4 columns.
        int columns = (int) (getResources().getDisplayMetrics().widthPixels / totalWidth);
        // usar un grid layout manager
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(mLayoutManager);

        // creando el adapter
        adapter = new LevelAdapter(this, levels);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // -1 means no level has been opened yet, so onStart reloads nothing.
        selectedLevel = -1;

        // titulo
        setTitle(R.string.toolbar_elegir_nivel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (selectedLevel != -1) {
            boolean[] solved = LevelFiles.loadSolved(this, 1, selectedLevel);
            // Assumes list position equals level - 1, that is, the assets are listed in level
            // order. loadSolved is asked for selectedLevel entries so the index is in range.
            LevelInfo level = levels.get(selectedLevel - 1);
            level.solved = solved[selectedLevel - 1];
        }
        // onStop recycled every preview bitmap, so all visible items are bound again and their
        // previews rendered anew.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.recycleBitmaps();
    }
}
