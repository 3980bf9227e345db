/*
 * Holds one card's suit, number and board position, and draws its face or back around its centre,
 * optionally turned and shrunk. compareTo orders hands by suit and then by trick strength taken
 * from ValoresBaraja.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.quavilix.multiplayerbrisca.R;

/**
 * Una carta en el tablero, (x, y) es su centro
 */
public class Carta implements Comparable<Carta> {
	
	/**
	 * The suit index 0..3 names the face drawable.
	 */
	private static final String[] PALOS = {"bastos", "copas", "espadas", "oros"};
	// numero 0..9 son 1..7, sota, caballo y rey
	private static final int[] NUMEROS = {1, 2, 3, 4, 5, 6, 7, 10, 11, 12};
	
	private int palo;
	private int numero;
	private int x;
	private int y;
	private Bitmap cara;
	private Bitmap trasera;
	private boolean dorso;
	private boolean rotate;
	private boolean rotate180;
	private float escala = 1;
	private boolean visible = true;
	private boolean movible = true;
	private boolean touched;
	
	public Carta(Resources res, int palo, int numero, int x, int y){
		this(res, palo, numero, x, y, false, false);
	}
	
	public Carta(Resources res, int palo, int numero, int x, int y, boolean dorso, boolean rotate){
		this.palo = palo;
		this.numero = numero;
		this.x = x;
		this.y = y;
		this.dorso = dorso;
		this.rotate = rotate;
		// The face name joins the suit name, the printed number and "_c": suit 1 with number index
		// 7 gives "copas10_c". Both bitmaps decode here, so flipping dorso needs no reload.
		cara = BitmapFactory.decodeResource(res, res.getIdentifier(PALOS[palo] + NUMEROS[numero] + "_c", "drawable", "com.quavilix.multiplayerbrisca"));
		trasera = BitmapFactory.decodeResource(res, R.drawable.dorso);
	}
	
	public void pinta(Canvas canvas){
		if(!visible) return;
		Bitmap bitmap = dorso ? trasera : cara;
		// save and restore confine the translate, rotate and scale to this card, so later draws
		// get an untouched canvas.
		canvas.save();
		canvas.translate(x, y);
		// Rotations add up: with rotate and rotate180 both set, the card turns 270 degrees about
		// its centre.
		if(rotate) canvas.rotate(90);
		if(rotate180) canvas.rotate(180);
		canvas.scale(escala, escala);
		// Drawing at minus half the size puts the bitmap's centre on (x, y) after the translate.
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
		canvas.restore();
	}
	
	// Solo para cartas sin girar, las de la mano del jugador 0
	public boolean contiene(float px, float py){
		// The hit box reaches half the face size times the scale on each side: a face 100 px wide
		// at scale 0.8 answers within 40 px of x.
		return Math.abs(px - x) <= cara.getWidth() * escala / 2 && Math.abs(py - y) <= cara.getHeight() * escala / 2;
	}
	
	public int getPalo(){
		return palo;
	}
	
	public int getNumero(){
		return numero;
	}
	
	public int getPuntos(){
		// Looked up by number index alone, so index 0 gives 11 and index 2 gives 10 in any suit.
		return new ValoresBaraja().getPuntos(palo, numero);
	}
	
	public int getX(){
		return x;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public int getY(){
		return y;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setDorso(boolean dorso){
		this.dorso = dorso;
	}
	
	public boolean isDorso(){
		return dorso;
	}
	
	public void setRotate(boolean rotate){
		this.rotate = rotate;
	}
	
	public void setRotate180(boolean rotate180){
		this.rotate180 = rotate180;
	}
	
	// 0 tamano normal, -1 al 80%
	public void setTamano(int tamano){
		// Any value other than -1 restores full size.
		this.escala = tamano == -1 ? 0.8f : 1;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public boolean isMovible(){
		return movible;
	}
	
	public void setMovible(boolean movible){
		this.movible = movible;
	}
	
	public void setTouched(boolean touched){
		this.touched = touched;
	}
	
	/**
	 * Por palo y dentro del palo por fuerza: puntos y despues numero
	 */
	@Override
	public int compareTo(Carta o){
		int ret;
		// Within copas, the as (index 0, 11 points) against the tres (index 2, 10 points) gives 1,
		// so the as sorts after it; the 4 against the 5, both worth 0, falls to 3 - 4 = -1.
		if(palo != o.palo) ret = palo - o.palo;
		else if(getPuntos() != o.getPuntos()) ret = getPuntos() - o.getPuntos();
		else ret = numero - o.numero;
		return ret;
	}
}
