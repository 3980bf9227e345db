/*
 * Robolectric tests for the online board activity. Helpers start the activity with a player count,
 * build a game with a fixed deck, send taps, poll background work while draining the main looper,
 * and render the view to a bitmap. The one test starts a game for each player count, checks the
 * deck and the deal, and saves a PNG of the board.
 */
package com.quavilix.multiplayerbrisca.tablero;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.quavilix.multiplayerbrisca.tablerooffline.PartidaThread;

@RunWith(RobolectricTestRunner.class)
public class TableroOnlineActivityTest {
	
	static TableroOnlineActivity arranca(int jugadores){
		// The player count goes in the JUGADORES extra; setup() runs the activity through its
		// creation lifecycle.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableroOnlineActivity.class).putExtra("JUGADORES", jugadores);
		return Robolectric.buildActivity(TableroOnlineActivity.class, intent).setup().get();
	}
	
	/**
	 * Como empieza() pero con una baraja conocida; sale el jugador 0 y el hilo de los demas queda sin arrancar
	 */
	static Partida partida(int jugadores, String baraja){
		TableroOnlineActivity activity = arranca(jugadores);
		// Stops the running game first so that its thread does not race the replacement game built
		// below.
		activity.para();
		activity.tableroview.nuevaPartida();
		Partida partida = activity.tableroview.partida;
		partida.setTiempoMovimiento(30);
		partida.enbaraja(baraja);
		partida.calculaTurno();
		partida.setTurno(0);
		partida.setMano(0);
		partida.p_thread = new PartidaThread(partida);
		return partida;
	}
	
	/**
	 * Baraja con estas cartas (palo, numero) al principio y el resto en orden; la ultima, la vida, es el rey de oros
	 */
	static String baraja(int jugadores, int... cartas){
		List<String> lista = new ArrayList<String>();
		// Cartas are read in pairs; an odd count would throw on cartas[i + 1].
		for(int i = 0; i < cartas.length; i += 2) lista.add(cartas[i] + " " + cartas[i + 1]);
		for(int palo = 0; palo < 4; palo++){
			for(int numero = 0; numero < 10; numero++){
				// With three players every card with numero 1 is dropped, leaving 36 cards instead
				// of 40.
				if(!lista.contains(palo + " " + numero) && !(jugadores == 3 && numero == 1)) lista.add(palo + " " + numero);
			}
		}
		String ret = "";
		// Each entry is "index palo numero#"; for example, baraja(2, 0, 3) starts "0 0 3#1 0 0#2 0
		// 1#".
		for(int i = 0; i < lista.size(); i++) ret += i + " " + lista.get(i) + "#";
		return ret;
	}
	
	static void toca(TableroView view, float x, float y){
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
	
	// Deja correr los hilos y el de la vista hasta que se cumple
	static void espera(BooleanSupplier condicion) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds, before the final assertion fails.
		for(int i = 0; i < 250 && !condicion.getAsBoolean(); i++){
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicion.getAsBoolean());
	}
	
	static Bitmap pinta(TableroView view){
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	// Arranca y pinta; -DJUGADORES=3 arranca solo esa partida
	@Test
	public void arrancaRepartiendoYPintando() throws Exception {
		// A comma-separated list such as "2,4" narrows the runs.
		for(String n : System.getProperty("JUGADORES", "2,3,4").split(",")){
			int jugadores = Integer.parseInt(n);
			TableroOnlineActivity activity = arranca(jugadores);
			Partida partida = activity.tableroview.partida;
			assertTrue(partida.p_thread.isAlive());
			Set<String> baraja = new HashSet<String>();
			for(int i = 0; i < partida.n_cartas; i++){
				if(jugadores == 3) assertNotEquals(1, partida.getNumeroLista(i));
				baraja.add(partida.getPaloLista(i) + " " + partida.getNumeroLista(i));
			}
			// Put into a set, the cards show any duplicates as a smaller size.
			assertEquals(jugadores == 3 ? 36 : 40, baraja.size());
			assertEquals(partida.getPaloLista(partida.n_cartas - 1), partida.vida.getPalo());
			// Three cards are dealt to each player.
			assertEquals(3 * jugadores, partida.getCont());
			for(int j = 0; j < jugadores; j++){
				assertEquals(3, partida.cartas_mesa[j].size());
				// Only player 0's cards are face up.
				assertEquals(j > 0, partida.cartas_mesa[j].get(0).isDorso());
			}
			// Player 0's hand must be in strictly ascending compareTo order.
			for(int i = 1; i < 3; i++) assertTrue(partida.cartas_mesa[0].get(i - 1).compareTo(partida.cartas_mesa[0].get(i)) < 0);
			Bitmap bitmap = pinta(partida.tableroview);
			// The target directory must already exist, or the stream throws.
			try(FileOutputStream out = new FileOutputStream("target/tablero-" + jugadores + ".png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// Stops this game's threads before the next player count starts.
			activity.para();
		}
	}
}
