package com.quavilix.multiplayerbrisca.tablero;

/**
 * Un hueco de la baraja: la carta que hay en el y si ya se ha listado al barajar
 */
public class TuplaCarta {
	
	private int palo;
	private int numero;
	private boolean listada = false;
	
	public int getPalo(){
		return palo;
	}
	
	public void setPalo(int palo){
		this.palo = palo;
	}
	
	public int getNumero(){
		return numero;
	}
	
	public void setNumero(int numero){
		this.numero = numero;
	}
	
	public boolean isListada(){
		return listada;
	}
	
	public void setListada(boolean listada){
		this.listada = listada;
	}
}
