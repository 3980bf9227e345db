package com.quavilix.multiplayerbrisca.tablero;

import static com.quavilix.multiplayerbrisca.tablero.PartidaTest.mano;
import static com.quavilix.multiplayerbrisca.tablero.TableroOnlineActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.quavilix.multiplayerbrisca.util.manager.ConfiguracionManager;

@RunWith(RobolectricTestRunner.class)
public class BotonesTest {
	
	private static void pulsa(Partida p, int boton){
		toca(p.tableroview, p.botones[boton].getX() + 1, p.botones[boton].getY() + 1);
	}
	
	// La vida parpadea y Cambio vida la cambia por el 7, o por el 2 si no vale puntos, mientras queda baraja
	@Test
	public void cambiaLaVida() throws Exception {
		Partida p = partida(2, baraja(2, 3, 6, 0, 0, 0, 2));
		p.recorreIntercambio(0);
		espera(() -> !p.vida.isVisible());
		pulsa(p, 7);
		assertEquals(6, p.vida.getNumero());
		assertTrue(p.buscaCarta(0, 3, 9) >= 0);
		assertEquals(6, p.getNumeroLista(p.n_cartas - 1));
		assertTrue(p.vida.isVisible());
		
		Partida q = partida(2, baraja(2, 3, 1, 3, 9, 3, 8, 3, 7));
		q.setCont(q.n_cartas - 1);
		pulsa(q, 7);
		assertEquals(6, q.vida.getNumero());
		q.setCont(6);
		pulsa(q, 7);
		assertEquals(1, q.vida.getNumero());
	}
	
	// Robando la mano negra sale la ayuda y Conquista, que gana con 120; Atras sale del tablero
	@Test
	public void manoNegraYAyuda() throws Exception {
		Partida p = partida(2, baraja(2, 3, 0, 3, 2, 0, 4, 1, 3, 1, 4, 1, 5, 3, 9));
		TableroOnlineActivity activity = (TableroOnlineActivity) p.tableroview.getContext();
		toca(p.tableroview, p.cartas_mesa[0].get(0).getX(), p.cartas_mesa[0].get(0).getY());
		p.p_thread.juega();
		p.p_thread.juega();
		pulsa(p, 4);
		assertFalse(p.esFinal());
		p.p_thread.juega();
		assertEquals(View.VISIBLE, activity.badge.getVisibility());
		activity.badge.performClick();
		assertFalse(activity.badge.isShown());
		pulsa(p, 6);
		assertTrue(activity.badge.isShown());
		// Con una segunda fila de cartas la ayuda sube
		int abajo = ((FrameLayout.LayoutParams) activity.badge.getLayoutParams()).bottomMargin;
		p.reparte(0, mano(0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8, 0, 9, 1, 0), false);
		assertTrue(((FrameLayout.LayoutParams) activity.badge.getLayoutParams()).bottomMargin > abajo);
		// La mano negra que roba otro jugador no activa la Conquista del jugador 0
		p.compruebaManoNegra(0);
		p.reparte(1, mano(3, 0, 3, 2, 3, 9), false);
		p.compruebaManoNegra(1);
		assertFalse(p.botones[4].contiene(p.botones[4].getX() + 1, p.botones[4].getY() + 1));
		p.reparte(0, mano(3, 0, 3, 2, 3, 9), false);
		p.compruebaManoNegra(0);
		
		pulsa(p, 4);
		assertTrue(p.esFinal());
		assertEquals(120, p.getPuntos(0));
		pulsa(p, 0);
		assertTrue(activity.isFinishing());
	}
	
	// Sonido apaga y enciende sonido y vibracion
	@Test
	public void sonido(){
		Partida p = partida(3, baraja(3));
		pulsa(p, 3);
		assertFalse(ConfiguracionManager.getMusic(p.tableroview.getContext()));
		pulsa(p, 3);
		assertTrue(ConfiguracionManager.getMusic(p.tableroview.getContext()));
	}
	
	// El reloj baja cada segundo desde el inicio de la baza y se para al acabarla
	@Test
	public void reloj(){
		Partida p = partida(2, baraja(2));
		p.tableroview.iniciaTiempo();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(25, p.getSegundos());
		toca(p.tableroview, p.cartas_mesa[0].get(0).getX(), p.cartas_mesa[0].get(0).getY());
		p.p_thread.juega();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(25, p.getSegundos());
		p.p_thread.juega();
		p.p_thread.juega();
		assertEquals(30, p.getSegundos());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertEquals(0, p.getSegundos());
	}
}
