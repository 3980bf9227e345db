/*
 * Draws a board button from a bitmap chosen by type and answers whether a touch point falls on it;
 * a disabled button is drawn faded and, like a hidden one, never reports a hit.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavilix.multiplayerbrisca.R;

/**
 * Boton del tablero, (x, y) es su esquina superior izquierda
 */
public class Boton {
	
	// Por tipo: Atras, Adelante, Salir, Sonido, Conquista, Cantada, Ayuda, Cambio vida
	private static final int[] IMAGENES = {R.drawable.boton_atras, R.drawable.boton_adelante, R.drawable.boton_salir,
		R.drawable.boton_sonido, R.drawable.boton_conquista, R.drawable.boton_cantada, R.drawable.boton_ayuda,
		R.drawable.boton_cambio_vida};
	
	/**
	 * Shared paint for disabled buttons; alpha 70 of 255 leaves the bitmap about 27% opaque.
	 */
	private static final Paint DESACTIVADO = new Paint();
	static {
		DESACTIVADO.setAlpha(70);
	}
	
	/**
	 * Kept so that setTipo can decode a new bitmap after construction.
	 */
	private Resources res;
	private Bitmap bitmap;
	private int x;
	private int y;
	private boolean enable = true;
	private boolean visible = true;
	
	public Boton(Resources res, int x, int y, int tipo){
		this.res = res;
		this.x = x;
		this.y = y;
		this.setTipo(tipo);
	}
	
	public void setTipo(int tipo){
		// The type indexes IMAGENES directly, so it must be 0..7; the hit box follows the new
		// bitmap's size.
		this.bitmap = BitmapFactory.decodeResource(res, IMAGENES[tipo]);
	}
	
	// Desactivado se pinta casi transparente
	public void pinta(Canvas canvas){
		if(visible) canvas.drawBitmap(bitmap, x, y, enable ? null : DESACTIVADO);
	}
	
	// Solo responde visible y activado
	public boolean contiene(float px, float py){
		// Left and top edges count but right and bottom do not, so a bitmap 100 px wide at x 20
		// takes 20..119.
		return visible && enable && px >= x && px < x + bitmap.getWidth() && py >= y && py < y + bitmap.getHeight();
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
}
