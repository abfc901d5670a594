package com.alpha.patterndraw.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.activities.ElegirNivelActivity;
import com.alpha.patterndraw.game.Board;
import com.alpha.patterndraw.views.BitmapBoardDrawer;

import java.util.LinkedList;
import java.util.List;

/**
 * Adaptador de niveles del menu de elegir nivel
 */
public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Informacion de un nivel para el setup
     */
    public static class LevelInfo {
        public int series;
        public int level;
        public Board pattern;
        public String path;
        public boolean solved;
    }

    /**
     * Holds the preview bitmap it shows, so the bitmap can go back to the pool when the holder is
     * recycled. It stays null until the first bind.
     */
    class LevelViewHolder extends RecyclerView.ViewHolder {
        FrameLayout levelLayout;
        ImageView previewImage;
        Bitmap previewBitmap;
        TextView levelNumberText;

        LevelViewHolder(View itemView) {
            super(itemView);

            levelLayout = itemView.findViewById(R.id.nivel_layout);
            previewImage = itemView.findViewById(R.id.nivel_preview);

            previewBitmap = null;

            levelNumberText = itemView.findViewById(R.id.nivel_textview_nivel);
        }
    }

    // referencia al activity para abrir el nivel seleccionado
    private ElegirNivelActivity activity;

    // informacion de niveles
    private List<LevelInfo> levels;

    // motor de renderizado para previews
    private BitmapBoardDrawer renderer;

    // lista de Bitmaps para reutilizar
    private LinkedList<Bitmap> bitmapPool;

    // lista de ViewHolders que tienen un Bitmap asignado
    private LinkedList<LevelViewHolder> boundHolders;

    /**
     * Constructor
     *
     * @param activity Activity con informacion
     * @param levels   Lista con informacion de niveles
     */
    public LevelAdapter(ElegirNivelActivity activity, List<LevelInfo> levels) {
        this.activity = activity;
        this.levels = levels;
        // inicializar el motor de renderizado
        Resources resources = activity.getResources();
        // Preview width in whole pixels. ElegirNivelActivity sets it in onCreate before it builds
        // this adapter, so that order must be kept.
        int previewWidth = activity.getPreviewWidth();
        renderer = new BitmapBoardDrawer(resources, previewWidth);
        bitmapPool = new LinkedList<>();
        boundHolders = new LinkedList<>();
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        LevelViewHolder levelHolder = (LevelViewHolder) holder;
        // The holder leaves the bound list and its bitmap goes to the pool, where the next bind
        // can reuse it.
        boundHolders.remove(levelHolder);
        bitmapPool.add(levelHolder.previewBitmap);
        super.onViewRecycled(levelHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder levelHolder = (LevelViewHolder) holder;
        // obtener informacion del nivel
        LevelInfo info = levels.get(position);
        // asignar id al view
        levelHolder.itemView.setId(position);
        // asignar numero de nivel
        levelHolder.levelNumberText.setText(String.valueOf(info.level));
        // renderizar bitmap
        renderer.setPattern(info.pattern);
        // Reuse a pooled bitmap when there is one. Otherwise null is passed to render.
        Bitmap bitmap = bitmapPool.isEmpty() ? null : bitmapPool.pop();
        levelHolder.previewBitmap = renderer.setBitmap(bitmap);
        // poner el bitmap en el imageview
        levelHolder.previewImage.setImageBitmap(levelHolder.previewBitmap);
        // cambiar fondo si el nivel esta resuelto
        int backgroundResource, frameResource;
        if (info.solved) {
            backgroundResource = R.drawable.fondo_nivel_resuelto;
            frameResource = R.drawable.marco_nivel_imageview_resuelto;
        } else {
            backgroundResource = R.drawable.fondo_nivel_no_resuelto;
            frameResource = R.drawable.marco_nivel_imageview_no_resuelto;
        }
        levelHolder.levelLayout.setBackgroundResource(backgroundResource);
        levelHolder.previewImage.setBackgroundResource(frameResource);

        // Recorded so recycleBitmaps can also release the bitmaps still shown on screen.
        boundHolders.push(levelHolder);
    }

    /**
     * Crear ViewHolder
     */
    public LevelViewHolder createHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nivel, parent, false);
        // configurar listener
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the view id set at bind time, not the adapter position.
                activity.openLevel(levels.get(itemView.getId()));
            }
        });
        return new LevelViewHolder(itemView);
    }

    /**
     * Libera los bitmaps del pool y de los ViewHolders asignados
     */
    public void recycleBitmaps() {
        // Pool entries come from holders' previewBitmap fields, so null entries are skipped.
        for (Bitmap bitmap : bitmapPool) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmapPool.clear();
        // Detach the bitmap from the ImageView before recycling it, so the view never keeps a
        // recycled bitmap. The isRecycled check avoids recycling the same bitmap twice.
        for (LevelViewHolder holder : boundHolders) {
            holder.previewImage.setImageBitmap(null);
            if (holder.previewBitmap != null && !holder.previewBitmap.isRecycled()) {
                holder.previewBitmap.recycle();
            }
        }
    }
}
