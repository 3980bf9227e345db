package com.quavilix.multiplayerbrisca;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Las medidas del tablero para un tamano de pantalla. Las cartas miden 50x75 dp y su (x, y) es el centro.
 */
public class Dimension {
	
	private Resources res;
	private int width;
	private int height;
	
	public int botonesHeight;
	public int numeroY_0;
	public int numeroY_1;
	public int vidaX;
	public int vidaY;
	public int y_0;
	public int y_1;
	public int cartas_puntosX;
	public int cartas_puntosX_1;
	public int cartas_puntosY_0;
	public int cartas_puntosY_1;
	public int puntosY_0;
	public int puntosY_1;
	public int puntosY_2;
	
	// Donde empieza la mano de cada jugador y el paso entre sus cartas
	public int[] cartasPosX;
	public int[] cartasPosY;
	public int[] cartasDeltaX;
	public int[] cartasDeltaY;
	
	// Donde se ve la carta que tira cada jugador
	public Rect[] rect;
	// El monton
	public Rect rect_aux_2;
	// El monton con 4 jugadores, lo coloca Partida
	public Rect rect_aux_4 = new Rect();
	public Rect rect_aux_contiene;
	
	public Paint p_bocadillo;
	public Paint p_puntos_verde_c;
	public Paint p_puntos_rojo_c;
	public Paint p_puntos_azul_c;
	public Paint p_puntos_amarillo_c;
	public Paint p_puntos_rojo_t;
	
	public Dimension(Resources res){
		this.res = res;
		this.width = res.getDisplayMetrics().widthPixels;
		this.height = res.getDisplayMetrics().heightPixels;
		int ancho = escala(50);
		int alto = escala(75);
		
		// Jugador 0 abajo, 1 a la derecha, 2 arriba y 3 a la izquierda
		cartasPosX = new int[]{percentWidth(28.33f), percentWidth(93.5f), percentWidth(28.33f), percentWidth(6.5f)};
		cartasPosY = new int[]{percentHeight(88.5f), percentHeight(20.4f), percentHeight(11.5f), percentHeight(20.4f)};
		cartasDeltaX = new int[]{percentWidth(65f / 3), 0, percentWidth(65f / 3), 0};
		cartasDeltaY = new int[]{0, percentWidth(50f / 3), 0, percentWidth(50f / 3)};
		
		rect = new Rect[]{centrado(percentWidth(50), percentHeight(64), ancho, alto), centrado(percentWidth(60), percentHeight(50), alto, ancho),
			centrado(percentWidth(50), percentHeight(36), ancho, alto), centrado(percentWidth(40), percentHeight(50), alto, ancho)};
		rect_aux_2 = centrado(percentWidth(27), percentHeight(33), ancho, alto);
		rect_aux_contiene = new Rect(0, 0, rect_aux_2.right, height);
		vidaX = rect_aux_2.centerX();
		vidaY = rect_aux_2.centerY();
		
		// Los botones justo encima de la mano del jugador 0
		botonesHeight = cartasPosY[0] - alto / 2 - escala(31);
		numeroY_0 = percentHeight(67);
		numeroY_1 = percentHeight(30);
		
		// Los recuadros de los puntos, a la izquierda
		y_0 = percentHeight(80.5f);
		y_1 = 0;
		cartas_puntosX_1 = percentWidth(27.5f);
		cartas_puntosY_0 = percentHeight(66f);
		cartas_puntosY_1 = percentHeight(18.3f);
		
		p_bocadillo = pinta(Color.BLACK);
		p_puntos_verde_c = pinta(0xFF2E7D32);
		p_puntos_rojo_c = pinta(0xFFC62828);
		p_puntos_azul_c = pinta(0xFF1565C0);
		p_puntos_amarillo_c = pinta(0xFFB36B00);
		p_puntos_rojo_t = pinta(Color.RED);
	}
	
	private static Rect centrado(int x, int y, int ancho, int alto){
		return new Rect(x - ancho / 2, y - alto / 2, x + ancho / 2, y + alto / 2);
	}
	
	private static Paint pinta(int color){
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setFakeBoldText(true);
		return p;
	}
	
	public Resources getRes(){
		return res;
	}
	
	public int percentWidth(float porcentaje){
		return Math.round(width * porcentaje / 100);
	}
	
	public int percentHeight(float porcentaje){
		return Math.round(height * porcentaje / 100);
	}
	
	// De dp a pixeles
	public int escala(int dp){
		return Math.round(dp * res.getDisplayMetrics().density);
	}
}
