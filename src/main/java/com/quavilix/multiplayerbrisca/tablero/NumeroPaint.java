/*
 * Holds a trick's point total and, only while visible, draws it as "+n" at a baseline point with
 * the caller's paint.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Los puntos de la baza junto al jugador que la gana
 */
public class NumeroPaint {
	
	private int numero;
	private int x;
	private int y;
	/**
	 * Starts hidden; NumeroThread shows it for a moment.
	 */
	private boolean visible = false;
	
	public NumeroPaint(int numero, int x, int y){
		this.numero = numero;
		this.x = x;
		this.y = y;
	}
	
	public void pinta(Canvas canvas, Paint paint){
		if(visible) canvas.drawText("+" + numero, x, y, paint);
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public void setNumero(int numero){
		this.numero = numero;
	}
}
