/*
 * Draws a speech-bubble bitmap with centred text for one player, and stays hidden until
 * setVisible(true). Each draw copies the bubble's own paint, or the board-wide bubble paint from
 * GlobalBean when none is set, and sizes the text in dp.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavilix.multiplayerbrisca.Dimension;
import com.quavilix.multiplayerbrisca.R;
import com.quavilix.multiplayerbrisca.util.GlobalBean;

/**
 * Bocadillo de un jugador, (x, y) es su esquina superior izquierda
 */
public class Bocadillo {
	
	private Bitmap bitmap;
	private int x;
	private int y;
	private String texto;
	private boolean texto_little;
	/**
	 * Starts hidden, so a new bubble draws nothing until it is shown.
	 */
	private boolean visible = false;
	private Paint color;
	
	public Bocadillo(Resources res, int x, int y, int tipo, String texto, int angulo, int anguloTexto, Paint color){
		this.bitmap = BitmapFactory.decodeResource(res, R.drawable.bocadillo);
		this.x = x;
		this.y = y;
		this.texto = texto;
		this.color = color;
	}
	
	public void pinta(Canvas canvas){
		if(!visible) return;
		Dimension dim = GlobalBean.getDim();
		// Sin color se usa el del bocadillo
		Paint p = new Paint(color != null ? color : dim.p_bocadillo);
		p.setTextSize(dim.escala(texto_little ? 9 : 12));
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawBitmap(bitmap, x, y, null);
		// The baseline sits a third of the text size below the bitmap's centre, which roughly
		// centres the glyphs: 12 dp at density 2 gives 24 px, so the baseline is 8 px below the
		// centre.
		canvas.drawText(texto, x + bitmap.getWidth() / 2f, y + bitmap.getHeight() / 2f + p.getTextSize() / 3, p);
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public void setColor(Paint color){
		this.color = color;
	}
	
	public void setTexto(String texto){
		this.texto = texto;
	}
	
	public void setTexto_little(boolean texto_little){
		this.texto_little = texto_little;
	}
}
