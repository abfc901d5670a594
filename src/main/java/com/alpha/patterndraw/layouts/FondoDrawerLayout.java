/*
 * Paints the board background behind the drawer's children, using the same BoardBackground drawing
 * as the start screen.
 */
package com.alpha.patterndraw.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alpha.patterndraw.views.TableroView.BoardBackground;

/**
 * Clase con el layout correspondiente al volante (drawer) de la actividad principal.
 * Se usa para pintar el fondo del drawer.
 */

public class FondoDrawerLayout extends RelativeLayout
{
	private Context context;
	private Paint paint;

	public FondoDrawerLayout(final Context context)
	{
		super(context);
		initialize(context);
	}

	public FondoDrawerLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public FondoDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	public FondoDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(context);
	}

	private void initialize(final Context context)
	{
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A RelativeLayout skips onDraw by default, so drawing is switched on here. In the layout
		// editor it is left off, and the background is not drawn there.
		if (!this.isInEditMode())
		{
			setWillNotDraw(false);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		// super.onDraw is not called. The background is the only thing this view draws itself, and
		// the children are drawn afterwards by dispatchDraw.
		BoardBackground.drawBackground(context.getResources(), canvas, paint);
	}
}
