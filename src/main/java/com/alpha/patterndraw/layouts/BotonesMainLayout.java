/*
 * Draws the start screen as a board of five circular buttons, one in the centre and four near the
 * corners, joined by edge strokes, with a text label or an icon in each. onLayout places the
 * buttons from the view size. onDraw paints the background, then the connectors, then the buttons.
 * onTouchEvent turns a short, still press into a selectOption call on the hosting MainActivity
 * with the id of the button that was hit.
 */
package com.alpha.patterndraw.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alpha.patterndraw.R;
import com.alpha.patterndraw.activities.MainActivity;
import com.alpha.patterndraw.views.TableroView.BoardBackground;
import com.alpha.patterndraw.views.TableroView.EdgePainter;
import com.alpha.patterndraw.views.TableroView.VertexRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que maneja la representación de la pantalla de inicio.
 */

public class BotonesMainLayout extends View
{
	/**
	 * Must be a MainActivity, because handleTap casts it to call selectOption.
	 */
	private Context contexto;

	/**
	 * Shared anti-aliased stroke paint, used both for the board background and as the bitmap paint
	 * for icons.
	 */
	private Paint paint;
	/**
	 * Path and matrix are reused for every connector and icon draw rather than allocated inside
	 * onDraw; each use resets them first.
	 */
	private Path path;
	private Matrix matrix;
	private Paint textPaint;
	private Rect textBounds;

	/**
	 * Holds the five buttons in creation order, which sets the drawing order and decides which
	 * button wins in handleTap when circles overlap.
	 */
	private List<LayoutButton> buttons;

	private LayoutButton playButton;
	private LayoutButton instructionsButton;
	private LayoutButton shareButton;
	private LayoutButton optionsButton;
	private LayoutButton moreGamesButton;


	public BotonesMainLayout(final Context context)
	{
		super(context);
		initialize(context);
	}

	public BotonesMainLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public BotonesMainLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	public BotonesMainLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(context);
	}

	private void createButtons()
	{
		buttons = new ArrayList<>();

		// Ids 0 to 4 are both the position keys in onLayout and the option number sent to
		// MainActivity.selectOption.
		playButton = new LayoutButton(0, contexto.getString(R.string.jugar));
		instructionsButton = new LayoutButton(1, contexto.getString(R.string.instrucciones));
		optionsButton = new LayoutButton(getResources(), 2, R.drawable.icono_opciones);
		shareButton = new LayoutButton(getResources(), 3, R.drawable.icono_compartir);
		moreGamesButton = new LayoutButton(4, contexto.getString(R.string.mas_juegos));

		buttons.add(playButton);
		buttons.add(instructionsButton);
		buttons.add(optionsButton);
		buttons.add(shareButton);
		buttons.add(moreGamesButton);
	}

	private void handleTap(float tapX, float tapY)
	{
		for (LayoutButton boton : buttons)
		{
			final float dx = tapX - boton.x;
			final float dy = tapY - boton.y;
			// Compares squared distance with squared radius, so no square root is needed, and a
			// point exactly on the rim counts as a hit. Example with radius 108: a tap 60 px right
			// of and 80 px below the centre gives 3600 + 6400 = 10000 <= 11664, a hit.
			if (dx * dx + dy * dy <= boton.radius * boton.radius)
			{
				((MainActivity) contexto).selectOption(boton.id);
				// Stops at the first match, so at most one option is selected per tap.
				break;
			}
		}
	}

	/**
	 * Called from every constructor. The buttons exist from here on, but their position and radius
	 * stay 0 until onLayout runs with changed set.
	 */
	private void initialize(final Context context)
	{
		contexto = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setLinearText(true);
		textBounds = new Rect();
		path = new Path();
		matrix = new Matrix();

		createButtons();

		//Necesitamos que se llame a onDraw
		setWillNotDraw(false);
	}

	private void drawConnectors(final Canvas canvas)
	{
		// Connector thickness is a third of the button radius, for example 36 px for a radius of
		// 108.
		final float connectorWidth = playButton.radius * 0.333f;

		for (LayoutButton boton : buttons)
		{
			if (boton == playButton)
				continue;

			path.reset();
			path.moveTo(playButton.x, playButton.y);
			path.lineTo(boton.x, boton.y);
			EdgePainter.drawUnusedEdge(contexto.getResources(), canvas, path, connectorWidth);
		}

		//Conectores entre los botones exteriores
		path.reset();
		// Outer ring: top (instructions to options), left (instructions to share), bottom (more
		// games to share) and right (more games to options). Together with the spokes from the
		// centre, the board shows a square with both diagonals.
		path.moveTo(instructionsButton.x, instructionsButton.y);
		path.lineTo(optionsButton.x, optionsButton.y);
		EdgePainter.drawUnusedEdge(contexto.getResources(), canvas, path, connectorWidth);

		path.reset();
		path.moveTo(instructionsButton.x, instructionsButton.y);
		path.lineTo(shareButton.x, shareButton.y);
		EdgePainter.drawUnusedEdge(contexto.getResources(), canvas, path, connectorWidth);

		path.reset();
		path.moveTo(moreGamesButton.x, moreGamesButton.y);
		path.lineTo(shareButton.x, shareButton.y);
		EdgePainter.drawUnusedEdge(contexto.getResources(), canvas, path, connectorWidth);

		path.reset();
		path.moveTo(moreGamesButton.x, moreGamesButton.y);
		path.lineTo(optionsButton.x, optionsButton.y);
		EdgePainter.drawUnusedEdge(contexto.getResources(), canvas, path, connectorWidth);
	}

	private void drawButton(final Canvas canvas, final LayoutButton button)
	{
		VertexRenderer.drawVertex(contexto.getResources(), canvas,
				button.x, button.y,
				button.radius, button.borderWidth);
		// Text buttons have a null icon and bitmap buttons have a null label, so the icon decides
		// which drawer runs.
		if (button.icon == null)
			drawButtonLabel(canvas, button);
		else
			drawButtonIcon(canvas, button);
	}

	private void drawButtonLabel(final Canvas canvas, final LayoutButton button)
	{
		final int shadowColor = ResourcesCompat.getColor(contexto.getResources(), R.color.colorSombraTextoBotonesMain, null);
		final int textColor = ResourcesCompat.getColor(contexto.getResources(), R.color.colorTextoBotonesMain, null);
		int usedTextColor = shadowColor;

		float shadowRadius;

		// Three passes draw the same text on top of itself: a wide bold glow, then a tight bold
		// glow, then the final text in the normal typeface and the text colour, each with a
		// shadow-coloured glow around it.
		for (int nSombra = 0; nSombra < 3; ++nSombra)
		{
			switch (nSombra)
			{
				case 0:
					shadowRadius = button.radius * 4 * 0.1f;
					textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					break;
				case 1:
					shadowRadius = button.radius * 0.1f;
					textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					break;
				default:	//=2
					usedTextColor = textColor;
					shadowRadius = button.radius * 0.1f;
					textPaint.setTypeface(null);
					break;
			}
			// Caps the blur. With radius 108, the first pass wants 43.2 and gets 25, while the
			// other two passes use 10.8.
			if (shadowRadius > 25)
				shadowRadius = 25;
			textPaint.setColor(usedTextColor);
			textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

			//Obtenemos el tamaño del texto para centrarlo... sin las sombras...
			float textSize = button.radius * 0.5f;
			textPaint.setTextSize(textSize);

			// Each space-separated word goes on its own line, and the lines are centred vertically
			// as one block.
			final String[] split = button.label.split(" ");
			final int lines = split.length;
			int titleHeight = 0;
			for (String s : split)
			{
				textPaint.getTextBounds(s, 0, s.length(), textBounds);
				titleHeight += textBounds.height();
			}
			// The gap between lines is a third of the average word height, in integer math.
			// Example with two words 40 px tall: titleHeight is 80, interline is 13, and the block
			// starts at currentY = -(80+13)/2 = -46 from the centre.
			int interline = (int) (titleHeight/lines * 0.3333f);
			int currentY = -(titleHeight + (lines - 1) * interline)/2;
			for (String s : split)
			{
				textPaint.getTextBounds(s, 0, s.length(), textBounds);
				// Subtracting left centres the glyph bounds horizontally, and adding the height
				// then subtracting bottom turns the line top, currentY, into a baseline.
				canvas.drawText(s, button.x - textBounds.width()/2 - textBounds.left, button.y
						+ currentY + textBounds.height()/2 + textBounds.height()/2 - textBounds.bottom, textPaint);
				currentY += interline + textBounds.height();
			}
		}
	}

	private void drawButtonIcon(final Canvas canvas, final LayoutButton button)
	{
		// The icon is stretched to a square 1.2 radii wide centred on the button, for example
		// 129.6 px for radius 108. sx and sy are set separately, so a non-square bitmap is
		// stretched unevenly.
		final float sizeFactor = 0.6f * 2;
		float maxSize = sizeFactor * button.radius;
		float x = button.x - (maxSize / 2f);
		float y = button.y - (maxSize / 2f);
		float sx = maxSize / button.icon.getWidth();
		float sy = maxSize / button.icon.getHeight();
		matrix.reset();
		// Scale first, then translate, so the offset is in screen pixels and is not itself scaled.
		matrix.postScale(sx, sy);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(button.icon, matrix, paint);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		// Background first, then connectors, then buttons, so the buttons are painted over the
		// connector ends at their centres.
		BoardBackground.drawBackground(this.getResources(), canvas, paint);

		drawConnectors(canvas);

		for (LayoutButton boton : buttons)
			drawButton(canvas, boton);
	}

	@Override
	protected void onLayout(final boolean changed, final int globalLeft, final int globalTop,
	                        final int right, final int bottom)
	{
		super.onLayout(changed, globalLeft, globalTop, right, bottom);

		// Positions are recomputed only when the bounds change. The radius comes from the display
		// width, while the centres use the view's own size. Example for a 1080x1800 view on a 1080
		// px wide screen: radius 108, play at (540,900), instructions at (180,300), options at
		// (900,300), share at (180,1500) and more games at (900,1500).
		if (changed)
		{
			final Resources res = contexto.getResources();
			final int screenWidth = res.getDisplayMetrics().widthPixels;
			final int screenHeight = res.getDisplayMetrics().heightPixels;
			final float radius = screenWidth * 0.1f;
			final float borderWidth = res.getDimension(R.dimen.grosor_borde_vertice_main_activity);

			final int layoutWidth = right - globalLeft;
			final int layoutHeight = bottom - globalTop;

			for (LayoutButton boton : buttons)
			{
				int x = 0;
				int y = 0;
				switch (boton.id)
				{
					case 0:
						x = layoutWidth/2;
						y = layoutHeight/2;
						break;
					case 1:
						x = layoutWidth/6;
						y = layoutHeight/6;
						break;
					case 4:
						x = layoutWidth*5/6;
						y = layoutHeight*5/6;
						break;
					case 2:
						x = layoutWidth*5/6;
						y = layoutHeight/6;
						break;
					case 3:
						x = layoutWidth/6;
						y = layoutHeight*5/6;
						break;
				}
				boton.x = x;
				boton.y = y;
				boton.radius = radius;
				boton.borderWidth = borderWidth;
			}
		}
	}

	/**
	 * Touch state for one gesture: whether it still counts as a tap, when it began and where the
	 * finger went down.
	 */
	private boolean pressed;
	private long pressTime;
	private float downX, downY;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				pressTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				pressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the finger strays beyond the system touch slop, the press can no longer
				// become a tap, even if the finger comes back.
				boolean moved = Math.hypot(event.getX() - downX, event.getY() - downY)
						> ViewConfiguration.get(contexto).getScaledTouchSlop();
				if (moved)
					pressed = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP:
				// A tap needs the finger to stay within the slop and lift within the long-press
				// timeout. The down position is hit-tested, not the up position.
				if (pressed && System.currentTimeMillis() - pressTime <=
						ViewConfiguration.getLongPressTimeout())
					handleTap(downX, downY);
				break;
		}

		//No regresamos falso porque podamos ser tocados en ACTION_UP
		//y así salimos REALMENTE del gesto
		//De lo contrario podríamos no enterarnos de que el usuario pulsa el botón
		return true;
	}

	/**
	 * One circular button holding either a text label or a bitmap icon, plus the geometry that
	 * onLayout fills in.
	 */
	private class LayoutButton
	{
		private int id;
		private float x, y, radius, borderWidth;
		private String label;
		private Bitmap icon;

		private LayoutButton(final int id, final String label)
		{
			this.id = id;
			this.label = label;
		}

		private LayoutButton(final Resources resources, final int id, final int bitmapResID)
		{
			this.id = id;
			// Decoded once here and kept for as long as the button exists.
			this.icon = BitmapFactory.decodeResource(resources, bitmapResID);
		}
	}
}
