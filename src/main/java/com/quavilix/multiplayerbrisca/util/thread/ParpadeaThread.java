/*
 * Every 400 ms flips the visibility of the cards added to it and redraws; once running is cleared
 * or the thread is interrupted, it leaves those cards visible.
 */
package com.quavilix.multiplayerbrisca.util.thread;

import java.util.LinkedList;
import java.util.List;

import com.quavilix.multiplayerbrisca.tablero.Carta;
import com.quavilix.multiplayerbrisca.tablero.TableroView;

/**
 * Hace parpadear las cartas que se le pasan
 */
public class ParpadeaThread extends Thread {
	
	private TableroView tableroview;
	private volatile boolean running;
	private List<Carta> cartas = new LinkedList<Carta>();
	private boolean visible = true;
	
	public ParpadeaThread(TableroView tableroview){
		this.tableroview = tableroview;
	}
	
	public synchronized void addCartas(List<Carta> cartas){
		this.cartas.addAll(cartas);
	}
	
	// Las cartas quedan a la vista
	public synchronized void clearCartas(){
		for(Carta c : cartas) c.setVisible(true);
		cartas.clear();
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public void setRunning(boolean running){
		this.running = running;
	}
	
	@Override
	public void run(){
		while(running){
			// The lock keeps addCartas and clearCartas, called from other threads, from changing
			// the list while it is walked.
			synchronized(this){
				// visible starts true, so the first tick hides the cards.
				visible = !visible;
				for(Carta c : cartas) c.setVisible(visible);
				if(!cartas.isEmpty()) tableroview.postInvalidate();
			}
			try {
				sleep(400);
			} catch (InterruptedException e) {
				running = false;
			}
		}
		clearCartas();
	}
}
