/*
 * Shows one player's trick points, waits up to 30 steps of 50 ms, about 1.5 s, then hides them,
 * redrawing through postInvalidate from this background thread.
 */
package com.quavilix.multiplayerbrisca.util.thread;

import com.quavilix.multiplayerbrisca.tablero.NumeroPaint;
import com.quavilix.multiplayerbrisca.tablero.TableroView;

/**
 * Muestra un momento los puntos de la baza junto al jugador que la gana
 */
public class NumeroThread extends Thread {
	
	private TableroView tableroview;
	private NumeroPaint numero;
	/**
	 * Starts false, so the wait runs only if setRunning(true) comes before start; clearing it, or
	 * an interrupt, hides the number early.
	 */
	private volatile boolean running;
	
	public NumeroThread(TableroView tableroview, int jugador, int NUM_JUG){
		this.tableroview = tableroview;
		this.numero = tableroview.partida.numero[jugador];
	}
	
	public void setRunning(boolean running){
		this.running = running;
	}
	
	@Override
	public void run(){
		numero.setVisible(true);
		tableroview.postInvalidate();
		for(int i = 0; i < 30 && running; i++){
			try {
				sleep(50);
			} catch (InterruptedException e) {
				running = false;
			}
		}
		numero.setVisible(false);
		tableroview.postInvalidate();
	}
}
