package com.quavilix.multiplayerbrisca.tablero;

import static com.quavilix.multiplayerbrisca.tablero.TableroOnlineActivityTest.*;
import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartidaTest {
	
	// El toque tira, el hilo juega por el otro y todos roban desde quien gana
	@Test
	public void tocaResponderGanarYRobar() throws Exception {
		// Copas as y tres y la sota de oros para el 0; el 4, 5 y 6 de oros, la vida, para el 1, que sale
		Partida p = partida(2, baraja(2, 1, 0, 1, 2, 3, 7, 3, 3, 3, 4, 3, 5));
		p.setTurno(1);
		p.setMano(1);
		Carta copas = p.cartas_mesa[0].get(0);
		Carta sota = p.cartas_mesa[0].get(2);
		int x = sota.getX();
		toca(p.tableroview, copas.getX(), copas.getY());
		assertNull(p.carta_centro[0]);
		
		p.p_thread.start();
		espera(() -> p.carta_centro[1] != null);
		// Sale el 4 de la vida: hay que montar, la copa solo hace temblar el tablero
		toca(p.tableroview, copas.getX(), copas.getY());
		assertNull(p.carta_centro[0]);
		assertNotNull(p.tableroview.getAnimation());
		toca(p.tableroview, x, sota.getY());
		assertSame(sota, p.carta_centro[0]);
		// Con el centro lleno se espera a robar
		toca(p.tableroview, copas.getX(), copas.getY());
		assertEquals(2, p.cartas_mesa[0].size());
		espera(() -> p.carta_centro[0] == null);
		p.p_thread.setRunning(false);
		
		assertEquals(0, p.getTurno());
		assertEquals(2, p.getPuntos(0));
		assertEquals(8, p.getCont());
		assertEquals(3, p.cartas_mesa[1].size());
		// Lo robado va donde estaba la carta tirada
		assertEquals(2, p.buscaCarta(0, 0, 0));
		assertEquals(x, p.cartas_mesa[0].get(2).getX());
	}
	
	// Con 2, 3 y 4 jugadores hasta la pantalla final, donde Adelante reparte otra
	@Test
	public void partidaHastaElFinal() throws Exception {
		for(int jugadores = 2; jugadores <= 4; jugadores++){
			Partida p = partida(jugadores, baraja(jugadores));
			for(int i = 0; i < 500 && !p.esFinal(); i++){
				if(p.getTurno() == 0 && !p.isAllCartasCentroNotNull()){
					Carta c = p.cartas_mesa[0].get(p.cartas_mesa[0].size() - 1);
					for(Carta movible : p.cartas_mesa[0]) if(movible.isMovible()) c = movible;
					toca(p.tableroview, c.getX(), c.getY());
				}
				else p.p_thread.juega();
			}
			assertTrue(p.esFinal());
			assertFalse(p.tableroview.getVidaVisible());
			int total = 0;
			for(int j = 0; j < jugadores; j++){
				assertEquals(0, p.cartas_mesa[j].size());
				if(jugadores < 4 || j < 2) total += p.getPuntos(j);
			}
			assertEquals(120, total);
			assertTrue(p.botones[0].isVisible());
			toca(p.tableroview, p.botones[1].getX() + 1, p.botones[1].getY() + 1);
			Partida nueva = p.tableroview.partida;
			assertNotSame(p, nueva);
			assertEquals(3 * jugadores, nueva.getCont());
			assertFalse(nueva.botones[0].isVisible());
		}
	}
	
	private static Carta c(Partida p, int palo, int numero){
		return new Carta(p.res, palo, numero, 0, 0);
	}
	
	private static int baza(Partida p, Carta... cartas){
		p.carta_centro = cartas;
		return p.calculaGanador();
	}
	
	// La vida gana al palo que sale y este al resto; en un palo, puntos y despues numero; parejas con 4
	@Test
	public void ganadorYPuntosDeLaBaza(){
		Partida p = partida(4, baraja(4));
		assertEquals(1, baza(p, c(p, 1, 9), c(p, 1, 2), c(p, 0, 0), c(p, 2, 0)));
		assertEquals(2, baza(p, c(p, 1, 9), c(p, 1, 2), c(p, 3, 1), c(p, 2, 0)));
		assertEquals(1, baza(p, c(p, 1, 4), c(p, 1, 5), c(p, 0, 0), c(p, 2, 0)));
		assertEquals(3, baza(p, c(p, 1, 6), c(p, 1, 5), c(p, 0, 0), c(p, 1, 7)));
		assertEquals(13, p.sumaPuntos(3));
		assertArrayEquals(new int[]{0, 13, 0, 13}, new int[]{p.getPuntos(0), p.getPuntos(1), p.getPuntos(2), p.getPuntos(3)});
	}
	
	static String mano(int... cartas){
		String ret = cartas.length / 2 + "#";
		for(int i = 0; i < cartas.length; i += 2) ret += i + " " + cartas[i] + " " + cartas[i + 1] + "#";
		return ret;
	}
	
	// Las cartas movibles del jugador que tiene el turno, tras tirar las del centro
	private static String movibles(Partida p, int cont, String mano, Carta... centro){
		int jugador = centro.length;
		p.carta_centro = new Carta[p.getNUM_JUG()];
		System.arraycopy(centro, 0, p.carta_centro, 0, centro.length);
		p.setCont(cont);
		p.reparte(jugador, mano, false);
		p.setTurno(jugador);
		p.calculaMovibles();
		String ret = "";
		for(Carta c : p.cartas_mesa[jugador]) if(c.isMovible()) ret += c.getPalo() + " " + c.getNumero() + ",";
		return ret;
	}
	
	// La vida es oros (3): fase 1 mientras queda baraja, fase 2 cuando se acaba
	@Test
	public void cartasMovibles(){
		Partida p = partida(4, baraja(4));
		// Fase 1: sale la vida y hay que montar, o tirar de la vida si no se puede; sale otro palo, cualquiera
		assertEquals("3 4,", movibles(p, 16, mano(3, 4, 3, 1, 1, 0), c(p, 3, 3)));
		assertEquals("3 1,3 4,", movibles(p, 16, mano(3, 4, 3, 1, 1, 0), c(p, 3, 0)));
		assertEquals("1 0,3 1,3 4,", movibles(p, 16, mano(3, 4, 3, 1, 1, 0), c(p, 1, 3)));
		// Fase 2: asistir y montar, asistir, fallar con la vida, cualquiera
		assertEquals("1 4,", movibles(p, 40, mano(1, 4, 1, 1, 3, 1), c(p, 1, 3)));
		assertEquals("1 1,1 4,", movibles(p, 40, mano(1, 4, 1, 1, 3, 1), c(p, 1, 0)));
		assertEquals("3 1,", movibles(p, 40, mano(0, 4, 3, 1), c(p, 1, 3)));
		assertEquals("0 4,2 1,", movibles(p, 40, mano(0, 4, 2, 1), c(p, 1, 3)));
		// Hay que montar a la vida mas alta que ya se ha tirado, el 7 y no el 5
		assertEquals("3 7,", movibles(p, 40, mano(3, 7, 3, 5, 0, 1), c(p, 1, 3), c(p, 3, 6), c(p, 3, 4)));
	}
	
	private static int finalPartida(Partida p, int... puntos){
		p.setEsFinal(false);
		p.setJugada(p.getNumJugadas());
		for(int j = 0; j < puntos.length; j++) p.setPuntos(j, puntos[j]);
		// La ultima baza, sin puntos, la gana el ultimo jugador
		p.carta_centro = new Carta[p.getNUM_JUG()];
		for(int j = 0; j < p.getNUM_JUG(); j++) p.carta_centro[j] = c(p, 0, j + 3);
		p.setMano(0);
		p.setTurno(p.getNUM_JUG() - 1);
		p.siguienteTurno();
		assertTrue(p.esFinal());
		return p.getGanadorPartida();
	}
	
	// Gana quien tiene mas puntos (con 4, la pareja); si empatan, quien gana la ultima baza
	@Test
	public void ganadorDeLaPartida(){
		Partida p = partida(2, baraja(2));
		assertEquals(0, finalPartida(p, 61, 59));
		assertEquals(1, finalPartida(p, 60, 60));
		p = partida(3, baraja(3));
		assertEquals(1, finalPartida(p, 30, 50, 40));
		assertEquals(2, finalPartida(p, 50, 50, 20));
		p = partida(4, baraja(4));
		assertEquals(0, finalPartida(p, 70, 50, 70, 50));
		assertEquals(3, finalPartida(p, 60, 60, 60, 60));
	}
	
	// El estado de una partida a medias rehace otra igual
	@Test
	public void estadoFueraYDentro() throws Exception {
		Partida a = partida(3, baraja(3));
		toca(a.tableroview, a.cartas_mesa[0].get(0).getX(), a.cartas_mesa[0].get(0).getY());
		a.p_thread.juega();
		a.setPuntos(2, 15);
		JSONObject json = a.getJSON();
		
		Partida b = partida(3, baraja(3));
		for(int j = 0; j < 3; j++){
			b.reparte(j, json.getString("CARTAS_" + (j + 1)), false);
			b.setPuntos(j, json.getInt("PUNTOS_" + (j + 1)));
		}
		b.reparteCentro(json.getString("CARTAS_CENTRO"), 0);
		b.setTurno(json.getInt("TURNO"));
		b.setMano(json.getInt("MANO"));
		b.setJugada(json.getInt("JUGADA"));
		b.setCont(json.getInt("CONT"));
		assertEquals(json.toString(), b.getJSON().toString());
		// Visto desde el jugador 1, su carta es la del 0
		b.reparteCentro(json.getString("CARTAS_CENTRO"), 1);
		assertEquals(a.carta_centro[1].getNumero(), b.carta_centro[0].getNumero());
		assertEquals(a.carta_centro[0].getNumero(), b.carta_centro[2].getNumero());
	}
	
	// Busca una carta, el numero que mas se repite y el turno anterior sin los que han salido
	@Test
	public void busquedas(){
		Partida p = partida(4, baraja(4, 1, 4, 2, 4, 0, 0));
		assertEquals(2, p.buscaCarta(0, 2, 4));
		assertEquals(-1, p.buscaCarta(0, 3, 4));
		assertArrayEquals(new int[]{4, 2}, p.cuentaCartas());
		p.setPlayerStatus(3, "EXPIRED");
		p.setPlayerStatus(2, "RENDIDO");
		assertEquals(1, p.calculaTurnoMinus());
	}
}
