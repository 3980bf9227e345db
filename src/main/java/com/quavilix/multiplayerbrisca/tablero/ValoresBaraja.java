package com.quavilix.multiplayerbrisca.tablero;

public class ValoresBaraja {
	
	// Puntos por numero: as 11, tres 10, sota 2, caballo 3, rey 4, el resto nada
	private static final int[] PUNTOS = {11, 0, 10, 0, 0, 0, 0, 2, 3, 4};
	
	/**
	 * Los puntos no dependen del palo
	 */
	public int getPuntos(int palo, int numero){
		return PUNTOS[numero];
	}
}
