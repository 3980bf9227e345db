package com.quavilix.multiplayerbrisca.tablerooffline;

import java.util.List;

import com.quavilix.multiplayerbrisca.tablero.Carta;
import com.quavilix.multiplayerbrisca.tablero.Partida;

/**
 * Juega en este dispositivo por los jugadores que no son el 0
 */
public class PartidaThread extends Thread {
	
	// Pausa entre jugadas, para que se vea cada carta y cada baza
	private static final int PAUSA = 900;
	
	private Partida partida;
	private volatile boolean running = true;
	
	public PartidaThread(Partida partida){
		this.partida = partida;
	}
	
	public void setRunning(boolean running){
		this.running = running;
	}
	
	@Override
	public void run(){
		while(running && !partida.esFinal()){
			try {
				sleep(PAUSA);
			} catch (InterruptedException e) {
				running = false;
			}
			// La partida cambia el tablero, asi que se juega en el hilo de la vista
			partida.tableroview.post(this::juega);
		}
	}
	
	/**
	 * Un paso: con el centro lleno, primero espera y despues roban todos; si no, tira la primera carta movible quien tenga el turno
	 */
	public void juega(){
		if(partida.esFinal()) return;
		if(partida.isAllCartasCentroNotNull()){
			if(partida.isWaitingRoba){
				partida.robaTodos();
				partida.tableroview.iniciaTiempo();
			}
			else partida.isWaitingRoba = true;
		}
		else if(partida.getTurno() != 0){
			List<Carta> cartas = partida.cartas_mesa[partida.getTurno()];
			for(int i = 0; i < cartas.size(); i++){
				if(cartas.get(i).isMovible()){
					partida.mueveCarta(i, partida.getTurno(), false);
					break;
				}
			}
		}
	}
}
