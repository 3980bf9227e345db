/*
 * Holds the whole state of one trick-taking card game for two to four seats: the deck order in
 * lista with cont as the index of the next card to draw, each seat's hand in cartas_mesa, the
 * cards played this trick in carta_centro, the face-up trump card vida, and the running scores. A
 * game starts with enbaraja, which fills lista and calls enbarajaPost to place vida and the table
 * cards, and then with calculaTurno or one of the reparte methods to deal. Each play goes through
 * mueveCarta, which calls siguienteTurno; that either passes the turn and recomputes which cards
 * may be played, or resolves the trick with calculaGanador and sumaPuntos. robaTodos then gives
 * one card to each seat, starting with the trick winner. After any change to a hand,
 * reorganiza_baraja lays the hand out again and sorts it, so hand indices always follow the
 * on-screen order.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quavilix.multiplayerbrisca.Dimension;
import com.quavilix.multiplayerbrisca.R;
import com.quavilix.multiplayerbrisca.tablerooffline.PartidaThread;
import com.quavilix.multiplayerbrisca.util.GlobalBean;
import com.quavilix.multiplayerbrisca.util.manager.ConfiguracionManager;
import com.quavilix.multiplayerbrisca.util.manager.SoundManager;
import com.quavilix.multiplayerbrisca.util.thread.NumeroThread;
import com.quavilix.multiplayerbrisca.util.thread.ParpadeaThread;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Partida {
	
	// Control de tiempo
	private String uuid = "";
	/**
	 * Time limit for one move; getSegundos never returns more than this.
	 */
	private int tiempoMovimiento;
	/**
	 * Countdown for the current move, lowered one step at a time by minusSegundos.
	 */
	private int segundos;
	/**
	 * Cleared by robaTodos once every seat has drawn after a trick.
	 */
	public boolean isWaitingRoba = false;
	
	protected int jugada; // Indica la baza que se está jugando
	protected int turno; // Indica el turno de juego
	protected int mano; // Indica la mano del juego
	/**
	 * Written by siguienteTurno when a trick is resolved; calculaGanador returns its own local
	 * winner and does not read this field.
	 */
	protected int ganador = 0; // Indica el ganador, el que gana la baza
	protected int ganador_partida; // Gana partida
	protected int NUM_JUG; // Indica el numero de jugadores
	protected Resources res;
	protected int[] puntos; // Se guardan los puntos acumulados
	/**
	 * Always sized for four seats, whatever NUM_JUG is, so index 3 can be read even in smaller
	 * games.
	 */
	protected int[] puntos_obtenidos; // Guarda los puntos obtenidos en esta baza	
	protected int numjugadas; // Indica el numero de jugadas, depende del tipo de juego
	/**
	 * Kept only so getAsistir and setAsistir can pass it on; nothing else in this class reads it.
	 */
	private String asistir = "";
	/**
	 * Deck size: 40, or 36 with three players. The last slot, n_cartas-1, holds the trump card
	 * vida.
	 */
	public int n_cartas = 40;
	/**
	 * Index in seat 0's hand of the card it last played; roba puts the drawn card back at that
	 * index so the new card fills the gap. -1 means the drawn card is appended.
	 */
	private int posicionRoba = -1;
	public TableroView tableroview;
	
	/**
	 * One status string per seat, starting as "WAIT". "EXPIRED" or "RENDIDO" hides that seat's
	 * dealt and drawn cards, and calculaTurnoMinus() skips such seats.
	 */
	private String[] estadoJugador;
	
	protected Dimension newdim;
	/**
	 * Deck in draw order; entry cont is the next card to be drawn and the last entry mirrors vida.
	 */
	protected TuplaCarta[] lista;
	/**
	 * Number of cards taken from lista so far, which is also the index of the next one;
	 * calculaMovibles and roba compare it with n_cartas to tell whether the deck still has cards.
	 */
	protected int cont;
	
	/**
	 * Indexed by seat; null means that seat has not played in the current trick.
	 */
	public Carta [] carta_centro;
	public Rect rect_centro;
	/**
	 * NUM_JUG+1 lists: one hand per seat plus a last list with the seven face-down table cards
	 * that enbarajaPost lays out for the deck pile and the score boxes.
	 */
	public List<Carta>[] cartas_mesa;
	/**
	 * Its suit is the trump suit used by CartaComparator, the playable-card rules and
	 * compruebaManoNegra.
	 */
	public Carta vida;
	/**
	 * Index 4 is the mano negra claim, enabled by compruebaManoNegra and used by conquista; index
	 * 2 is enabled only on seat 0's turn; index 7 sits above and between 4 and 5.
	 */
	public Boton[] botones;
	/**
	 * Four bubbles, one per screen position, allocated even in two- and three-seat games so that
	 * pintaBocadillo can loop over all four.
	 */
	public Bocadillo[] bocadillos;
	/**
	 * Points label per seat, shown for the trick winner while thread animates it.
	 */
	public NumeroPaint[] numero;
	
	protected boolean esFinal;
	public ParpadeaThread parpadeaThread;
	
	protected SoundManager soundManager;
	
	public JSONObject lista_cartas;
	/**
	 * Per seat, the largest row or column figure reorganiza_baraja met while laying out the hand.
	 */
	private int[] filas;
	/**
	 * True while the seat holds the trump cards numbered 0, 2 and 9; conquista accepts a claim
	 * only when this is set.
	 */
	protected boolean[] isBlackHand;
	/**
	 * Set for a seat in siguienteTurno once it wins a trick and read through getGanaBaza.
	 */
	public boolean[] ganaBaza;
	
	/**
	 * Makes sure compruebaManoNegra calls the help display only the first time any seat is found
	 * with the three cards.
	 */
	private boolean toastCante;
	/**
	 * True while vida is blinking to offer a swap, so recorreIntercambio does not reset the blink
	 * list on every scan.
	 */
	private boolean pdteIntercambio;
	
	/**
	 * Percent of screen size between neighbouring cards in a row, set by reorganiza_baraja.
	 */
	protected float separacion;
	/**
	 * Animation of the trick points, started in siguienteTurno and stopped by stopCanteThread.
	 */
	public NumeroThread thread;
	
	/**
	 * Per-seat target rectangles where played cards are centred; setRec stores the given Rect
	 * objects themselves, not copies.
	 */
	public Rect[] rect;
	private boolean mueveAndroid;
	private boolean privada;
	public PartidaThread p_thread;
	
	
	/**
	 * Sets up the counters, the per-seat arrays, the screen elements and the blink thread, but
	 * does not shuffle or deal; enbaraja and a dealing method must run before play.
	 */
	public Partida(Resources res, View view, int NUM_JUG, Dimension dim, String asistir){
    	
		this.res = res;
		tableroview = (TableroView) view;
		
		// Inicializa las variables del juego
    	this.jugada = 1; // Indica la baza que se esta jugando
    	this.mano = 0;
    	this.NUM_JUG = NUM_JUG;
    	this.asistir = asistir;
    	// With three seats one number per suit is left out in enbaraja, which gives 4 suits of 9
    	// cards, 36 in all.
    	if(NUM_JUG == 3){
			n_cartas = 36;
		}

    	// Inicializa los puntos
    	this.puntos = new int[NUM_JUG];
    	// Only the first NUM_JUG slots are set here; Java has already zeroed the rest.
    	this.puntos_obtenidos = new int[4];
		for(int i = 0; i < NUM_JUG;i++){
			this.puntos[i] = 0;
			this.puntos_obtenidos[i] = 0;
		}
		
		this.estadoJugador = new String[NUM_JUG];
		for(int i = 0; i < NUM_JUG;i++){
			this.estadoJugador[i] = "WAIT";
		}
		
		// Obtiene la dimension del dispositivo
    	newdim = GlobalBean.getDim();
    	
		// Crea una lista vacia para el barajado de las cartas
		lista = new TuplaCarta[n_cartas];
		// Every slot needs an object before enbaraja tests isListada on it.
		for(int i = 0; i < n_cartas; i++)lista[i] = new TuplaCarta();
		cont = 0;
		carta_centro = new Carta[NUM_JUG]; // Aqui se colocan las cartas cuando las tiran
		rect_centro = new Rect();
		// Central area given as percentages of the screen: 28% to 70% across and 25% to 68% down.
		rect_centro.set(newdim.percentWidth(28), newdim.percentHeight(25), newdim.percentWidth(70), newdim.percentHeight(68));
		
		// Una lista de cartas por jugador y una mas para las cartas de la mesa
		cartas_mesa = new List[NUM_JUG+1];
		// One empty hand per seat; the extra list at index NUM_JUG is filled later by
		// enbarajaPost.
		for(int i = 0; i < NUM_JUG; i++){
			cartas_mesa[i] = new LinkedList<Carta>();
		}
		cartas_mesa[NUM_JUG] = new LinkedList<Carta>();
		
		
		// Inicializalos las variables graficas
		vida = new Carta(res, 0,0, 0,0);
		// Placeholder trump shown sideways until enbarajaPost replaces it with the real last card
		// of the deck.
		vida.setRotate(true);
		
		// Eight buttons, placed by percentage of the screen width at the shared button height.
		botones = new Boton[8];
		
		// Crea los botones
		botones[0] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(15), GlobalBean.getDim().botonesHeight,0); // Atras
		botones[1] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(29.06f), GlobalBean.getDim().botonesHeight,1); // Adelante
		botones[2] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(65.56f), GlobalBean.getDim().botonesHeight,2); // Salir
		botones[3] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(76.63f), GlobalBean.getDim().botonesHeight,3); // ON/OFF Sound
		botones[4] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(13.03f), GlobalBean.getDim().botonesHeight,4); // Conquista
		// Button 5 sits right after button 4, offset by button 4's bitmap width, and is built with
		// the same type 4.
		botones[5] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(13.03f) + botones[4].getBitmap().getWidth(), GlobalBean.getDim().botonesHeight,4); // Cantada
		// Configuramos los botones
		botones[6] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(59.49f), GlobalBean.getDim().botonesHeight,6); // Ayuda
		// X is the midpoint of buttons 4 and 5, Y one bitmap height above the button row, so it
		// floats over the pair.
		botones[7] = new Boton(GlobalBean.getDim().getRes(),(botones[4].getX()+botones[5].getX())/2, GlobalBean.getDim().botonesHeight - botones[4].getBitmap().getHeight(),7); // Intercambio vida
		
		// Inicializa el Bocadillo
    	bocadillos = new Bocadillo[4];
    	// TODO: Colorcar lasdos x de forma dinamica
    	bocadillos[0] = new Bocadillo(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(25), GlobalBean.getDim().percentHeight(61),2,"Prueba", 0,0,null);
    	
    	// With two seats, seat 1's bubble uses the top position that seat 2 would use in a larger
    	// game.
    	if(NUM_JUG > 2){
    		bocadillos[1] = new Bocadillo(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(71), GlobalBean.getDim().percentHeight(50),2,"Prueba", 270, 270,null);
		}
		else{
			bocadillos[1] = new Bocadillo(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(60), GlobalBean.getDim().percentHeight(25),2,"Prueba", 180, 0,null);
		}
		
    	bocadillos[2] = new Bocadillo(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(60), GlobalBean.getDim().percentHeight(25),2,"Prueba", 180, 0,null);
    	bocadillos[3] = new Bocadillo(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(31), GlobalBean.getDim().percentHeight(35),2,"Prueba", 90, 90,null);
    	
    	// Inicializa los numeros que van apareciendo durante el canto
		numero = new NumeroPaint[4];
		numero[0] = new NumeroPaint(0,newdim.percentWidth(37.5f), newdim.numeroY_0);
		// In a two-seat game the opponent sits at the top, so its number uses the top row
		// numeroY_1, as seat 2 does.
		if(NUM_JUG == 2){
			numero[1] = new NumeroPaint(0,newdim.percentWidth(62.5f), newdim.numeroY_1);
		}
		else{
			numero[1] = new NumeroPaint(0,newdim.percentWidth(62.5f), newdim.numeroY_0);
		}
		numero[2] = new NumeroPaint(0,newdim.percentWidth(62.5f), newdim.numeroY_1);
		numero[3] = new NumeroPaint(0,newdim.percentWidth(37.5f), newdim.numeroY_1);
    	
    	// Variables de control
    	this.esFinal = false; //Para controlar cuando se está pintando la pantalla final
    	
    	// Cargamos el thread de parpadeo
    	parpadeaThread = new ParpadeaThread(tableroview);
    	// Started at once; recorreIntercambio starts a new one if this thread has stopped.
    	parpadeaThread.setRunning(true);
    	parpadeaThread.start();
    	
    	// Inicializamos el soundpool
    	soundManager = GlobalBean.getSoundManager();
        
    	// Starts empty and is what mueveAndroid() returns.
    	lista_cartas = new JSONObject();
    	
    	this.setPrivada(false);
    	
    	// Variables para colocar las cartas en 1,2 o 3 filas
    	this.filas = new int[NUM_JUG];
    	// Row counts start at zero for every seat and are rewritten by reorganiza_baraja.
    	for(int i = 0; i < NUM_JUG; i++){
    		this.filas[i] = 0;
    	}
    	
    	// Sized for four seats whatever NUM_JUG is, like ganaBaza below.
    	this.isBlackHand = new boolean[4];
    	this.isBlackHand[0] = false;
    	this.isBlackHand[1] = false;
    	this.isBlackHand[2] = false;
    	this.isBlackHand[3] = false;
    	
    	this.ganaBaza = new boolean[4];
    	this.ganaBaza[0] = false;
    	this.ganaBaza[1] = false;
    	this.ganaBaza[2] = false;
    	this.ganaBaza[3] = false;
    	
    	toastCante = false;
    	pdteIntercambio = false;
    	carta_centro = new Carta[NUM_JUG];
    	
    	// Placeholders that setRec replaces straight away with the rectangles from dim.
    	rect = new Rect[4];
		rect[0] = new Rect();
		rect[1] = new Rect();
		rect[2] = new Rect();
		rect[3] = new Rect();
		
    	// Two seats face each other, so seat 1 takes dim.rect[2], the top position; rect[2] gets
    	// the same object and rect[3] is unused in play.
    	if(NUM_JUG == 2){
    		this.setRec(dim.rect[0], dim.rect[2], dim.rect[2], dim.rect[3]);
    	}
    	else{
    		this.setRec(dim.rect[0], dim.rect[1], dim.rect[2], dim.rect[3]);
    	}
    	
    	// Here turno and mano are both 0, so with two or more seats the next seat is not the
    	// leader and calculaMovibles runs; with no card in the centre it marks seat 0's hand,
    	// still empty, as all movable.
    	if(calculaTurnoPlus() != mano){
    		calculaMovibles();
    	}
    	
		// Botones de mano negra desactivados al inicio
		botones[4].setEnable(false);
		// Button 5 starts hidden and disabled; nothing in this class enables it again.
		botones[5].setVisible(false);
		botones[5].setEnable(false);
		
		  // Force a garbage collection
		System.gc();
    }
	
	/**
	 * Stores the four rectangles by reference, so later changes to them through dim also move
	 * where played cards land.
	 */
	public void setRec(Rect rect_0, Rect rect_1, Rect rect_2, Rect rect_3){
		this.rect[0] = rect_0;
		this.rect[1] = rect_1;
		this.rect[2] = rect_2;
		this.rect[3] = rect_3;
	}
	
	public int getCont(){
		return this.cont;
	}
	
	public void reorganiza_baraja(int jugador){
		int num_cartas = this.cartas_mesa[jugador].size();
		int fila = 3;
		this.filas[jugador] = 0;
		
		// In this branch filas ends as the highest line number (1 to 3); in the side-seat branch
		// it ends as the highest position within a column (0 to 9).
		if(jugador == 0 || jugador == 2 || (jugador == 1 && this.NUM_JUG == 2)){
			// Cambiamos el tamano de las carteas para que se ajuste a la pantalla
			this.separacion = (float) 65 / fila;
		    for(int i = 0; i < num_cartas; i++){
		    	// Determinamos si la carta va en la columna 2 o 3
		    	int col = 0;
		    	if(i >= 0 && i < 10){
		    		col = 1;
		    		fila = i;
		    	}
		    	else if(i >= 10 && i < 20){
		    		col = 2; 
		    		fila = i - 10;
		    	}
		    	else{
		    		col = 3;
		    		fila = i - 20;
		    	}
		    	// Only seat 0 moves each new line up by 7% of the height; other horizontal seats
		    	// move it down by 3%.
		    	if(jugador == 0){
			    	this.cartas_mesa[jugador].get(i).setY(this.newdim.cartasPosY[0] - (col-1) * this.newdim.percentHeight(7));
			    	this.cartas_mesa[jugador].get(i).setX(this.newdim.cartasPosX[0] + this.newdim.percentWidth(this.separacion)*fila);
		    	}
		    	else{
		    		this.cartas_mesa[jugador].get(i).setX(newdim.cartasPosX[2] + newdim.percentWidth(this.separacion)*fila);
			    	this.cartas_mesa[jugador].get(i).setY(newdim.cartasPosY[2] + (col-1) * newdim.percentHeight(3));
		    	}
		    	if(this.filas[jugador] < col) this.filas[jugador] = col;
		   }
		}
		else if((jugador == 1 && this.NUM_JUG > 2) || jugador == 3){
			// Side seats spread cards over 50% instead of 65%, measured with percentWidth even
			// though the cards run along Y.
			this.separacion = (float) 50 / fila;
		    for(int i = 0; i < num_cartas; i++){
		    	// Determinamos si la carta va en la columna 2 o 3
		    	int col = 0;
		    	if(i >= 0 && i < 10){
		    		fila = i;
		    		col = 1;
		    	}
		    	else if(i >= 10 && i < 20){
			    	col = 2; 
			    	fila = i - 10;
		    	}
		    	else {
			    	col = 3;
			    	fila = i - 20;
		    	}
		    	if(jugador == 1){
			    	// Seat 1's extra columns step left by 7% of the width and seat 3's step right,
			    	// so extra columns grow toward the centre from both sides.
			    	this.cartas_mesa[jugador].get(i).setY(this.newdim.cartasPosY[1] + this.newdim.percentWidth(this.separacion)*fila);
			    	this.cartas_mesa[jugador].get(i).setX(this.newdim.cartasPosX[1] - (col-1) * this.newdim.percentWidth(7));
		    	}
		    	else{
		    		this.cartas_mesa[jugador].get(i).setY(this.newdim.cartasPosY[3] + this.newdim.percentWidth(this.separacion)*fila);
			    	this.cartas_mesa[jugador].get(i).setX(this.newdim.cartasPosX[3] + (col-1) * this.newdim.percentWidth(7));
		    	}
		    	// Side-seat cards are always drawn sideways after a layout, whatever rotation they
		    	// were created with.
		    	this.cartas_mesa[jugador].get(i).setRotate(true);
		    	if(this.filas[jugador] < fila) this.filas[jugador] = fila;
		   }
		}
	    
	    // Moves the on-screen elements tied to seat 0's hand height, then sorts the hand by screen
	    // position. Collections.sort is stable, so cards on the same row keep their order; after
	    // this, hand indices used by mueveCarta, buscaCarta and intercambia follow the sorted
	    // order.
	    switch(jugador){
	    	case 0:
	    		// (num_cartas-1)/10 is integer division done before Math.round, giving the number
	    		// of extra rows: 1 to 10 cards give 0, 11 to 20 give 1, and 14 cards lift the
	    		// buttons by percentHeight(7). An empty hand gives -1/10 = 0 in Java.
	    		this.botones[4].setY(GlobalBean.getDim().botonesHeight - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				this.botones[2].setY(GlobalBean.getDim().botonesHeight - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				this.botones[3].setY(GlobalBean.getDim().botonesHeight - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				this.botones[5].setY(GlobalBean.getDim().botonesHeight - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				this.botones[6].setY(GlobalBean.getDim().botonesHeight - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				this.botones[7].setY(GlobalBean.getDim().botonesHeight - this.botones[4].getBitmap().getHeight() - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				
				// With three seats the points box, table card 4, rises with the hand; this needs
				// enbarajaPost to have filled the table list, or get(4) throws.
				if(this.NUM_JUG == 3){
					// The table cards are drawn at 80% of the card bitmap's size, so offsets use
					// that scaled width.
					int widthCard = (int)(BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getWidth() * 0.8);
					
					// The points box is drawn sideways, so its height on screen is the card width.
					cartas_mesa[NUM_JUG].get(4).setY(newdim.cartas_puntosY_0 - widthCard - Math.round((num_cartas-1)/10) * newdim.percentHeight(7));
					this.newdim.puntosY_0 = cartas_mesa[this.NUM_JUG].get(4).getY() + newdim.percentHeight(1);
				}
				this.bocadillos[0].setY(GlobalBean.getDim().percentHeight(65) - Math.round((num_cartas-1)/10) * this.newdim.percentHeight(7));
				
	    		// Bajamos tambien el recuadro de la ayuda
	    		if (tableroview instanceof TableroOnlineView) {
	    			((TableroOnlineActivity)this.tableroview.getContext()).setBadgeY(this.tableroview.dim.percentHeight(29.5f) + (Math.round((num_cartas-1)/10) - 1)* this.newdim.percentHeight(7));
	    			
	    			// Hacemos un reload para que los cambios tengan efecto
					if(((TableroOnlineActivity)this.tableroview.getContext()).badge.isShown()) ((TableroOnlineActivity)this.tableroview.getContext()).reloadBadge();
				}
	    		
	    		// Reoganizamos la baraja para que esten por filas
	    		Collections.sort(cartas_mesa[jugador], new PintaComparator0());
	    		// Seat 0 sorts by ascending Y; its extra rows sit higher, so the last-filled row
	    		// comes first in the list.
	    		break;
	    	case 1:
	    		// In a two-seat game the top seat uses the same descending-Y order as seat 2.
	    		if(NUM_JUG == 2){
	    			// Reoganizamos la baraja para que esten por columnas, al contrario que el 0
		    		Collections.sort(cartas_mesa[jugador], new PintaComparator2());
	    		}
	    		else{
	    			// Reoganizamos la baraja para que esten por columnas
		    		Collections.sort(cartas_mesa[jugador], new PintaComparator1());
	    		}
	    		break;
	    	case 2:
	    		// Reoganizamos la baraja para que esten por filas, al contrario que la 0
	    		Collections.sort(cartas_mesa[jugador], new PintaComparator2());
	    		break;
	    	case 3:
	    		// Reoganizamos la baraja para que esten por columnas
	    		Collections.sort(cartas_mesa[jugador], new PintaComparator3());
	    		break;
	    }
	}
	
	
	/**
	 * Sorts by the cards' natural order only when the user setting asks for it; the layout step
	 * runs either way and then re-sorts by screen position.
	 */
	public void ordena_baraja(int jugador){
		if(ConfiguracionManager.getOrdenar(this.tableroview.getContext())) Collections.sort(cartas_mesa[jugador], new OrdenComparator());
		this.reorganiza_baraja(jugador);
	}
	
	/**
	 * The shake animation always runs; the 100 ms vibration happens only when the music setting is
	 * on.
	 */
	public void vibra(){
		
		// Animacion
		this.tableroview.startAnimation(AnimationUtils.loadAnimation(this.tableroview.getContext(), R.anim.shake));
		// Se activa cuando se avisa de un movimiento incorrecto
    	if(ConfiguracionManager.getMusic(this.tableroview.getContext())){
	    	Vibrator vibrator;
	    	vibrator = (Vibrator)this.tableroview.getContext().getSystemService(Context.VIBRATOR_SERVICE);
	    	vibrator.vibrate(100);
    	}
	}	
	
	public int getJugada(){
		return this.jugada;
	}
	
	// Establece el valor de jugada
	public void setJugada(int jugada){
		this.jugada = jugada;
	}
	
	// Obtiene el valor del turno
	public int getTurno(){
		return this.turno;
	}
	
	// Establece el valor del turno
	public void setTurno(int turno){
		this.turno = turno;
	}
	
		
	
	public void plusCont(){
		this.cont++;
	}
	
	/**
	 * Clamps the countdown: with segundos 75 and tiempoMovimiento 60 it returns 60.
	 */
	public int getSegundos() {
		return this.segundos > this.getTiempoMovimiento() ? this.getTiempoMovimiento() : this.segundos;
	}
	
	public void setSegundos(int segundos){
		this.segundos = segundos;
	}	
	
	public void minusSegundos(){
		this.segundos--;
	}
	
	/**
	 * Returns the first index in the seat's hand with that suit and number, or -1 if the hand has
	 * none.
	 */
	public int buscaCarta(int jug, int palo, int numero){
		int ret = -1;
		// Busca la carta entre las del jugador
		for(int i = 0; i < this.cartas_mesa[jug].size();i++){
			Carta c = this.cartas_mesa[jug].get(i);
			if(c.getNumero() == numero && c.getPalo() == palo) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	
	public int getGanadorPartida(){
		return this.ganador_partida;
	}
	
	
	public void setGanadorPartida(int ganador_partida){
		this.ganador_partida = ganador_partida;
	}
	
	public int getPaloLista(int i){
		return lista[i].getPalo();
	}
	
	public int getNumeroLista(int i){
		return lista[i].getNumero();
	}
	
	public int getNUM_JUG(){
		return this.NUM_JUG;
	}
	
	public void setNUM_JUG(int NUM_JUG){
		this.NUM_JUG = NUM_JUG;
	}
	
	public int getMano(){
		return mano;
	}
	
	public void setMano(int mano){
		this.mano = mano;
	}
	
	/**
	 * Metodo que calcula los puntos acumulados por el jugador
	 */
	public void calculaPuntos(){
		// Metodo vacio, especializado
	}
	
	/**
	 * Seat after turno, wrapping to 0: with three seats, turno 2 gives 0 and turno 0 gives 1.
	 */
	protected int calculaTurnoPlus(){
		int turno_plus = this.turno;
		if(NUM_JUG > 0){
			if(turno_plus == NUM_JUG - 1) turno_plus = 0; else turno_plus++;
		}
		
		return turno_plus;
	}
	
	
	/**
	 * Seat before the given one, wrapping: seat 0 gives NUM_JUG-1. Status is not checked here.
	 */
	public int calculaTurnoMinus(int turnopuntos){
		int turno_ant = turnopuntos;
		if (turno_ant == 0) {
			turno_ant = NUM_JUG - 1;
		} else {
			turno_ant--;
		}
		
		return turno_ant;
	}
	
	/**
	 * Steps back from turno and stops at the first seat whose status is neither "EXPIRED" nor
	 * "RENDIDO". With four seats, turno 0 and seat 3 "RENDIDO", it tries 3, skips it, and returns
	 * 2. If every seat is out, the NUM_JUG steps lead back to turno itself.
	 */
	public int calculaTurnoMinus(){
		int turno_ant = turno;
		
		for(int i = 0; i < NUM_JUG; i++){
			if (turno_ant == 0) {
				turno_ant = NUM_JUG - 1;
			} else {
				turno_ant--;
			}
			if(!this.estadoJugador[turno_ant].equals("EXPIRED") && !this.estadoJugador[turno_ant].equals("RENDIDO")) break;
		}

		return turno_ant;
	}
	
	/**
	 * verdad is a percentage: the draw is uniform over 1 to 100, so 30 gives true for 30 of the
	 * 100 values, 0 never gives true and 100 always does.
	 */
	protected boolean calculaProbabilidad(int verdad){
		boolean ret = false;
		Random rnd = new Random();
		int num_rnd = rnd.nextInt(100) + 1;
		if(num_rnd <= verdad) ret = true; else ret = false;
		return ret;
	}
	
	/**
	 * Looks for the trump-suit cards numbered 0, 2 and 9 in the seat's hand; all three must be
	 * present. Only seat 0's button is touched, and only on its own turn is it enabled.
	 */
	public void compruebaManoNegra(int jugador){
		// Comprueba si el jugador tiene la mano negra
		boolean [] matrizManoNegra = new boolean [3];
		matrizManoNegra[0] = false;
		matrizManoNegra[1] = false;
		matrizManoNegra[2] = false;
		for(int i = 0; i < this.cartas_mesa[jugador].size();i++){
			if(this.cartas_mesa[jugador].get(i).getPalo() == this.vida.getPalo()){
				if(this.cartas_mesa[jugador].get(i).getNumero() == 0){
					matrizManoNegra[0] = true;
				}
				else if(this.cartas_mesa[jugador].get(i).getNumero() == 2){
					matrizManoNegra[1] = true;
				}
				else if(this.cartas_mesa[jugador].get(i).getNumero() == 9){
					matrizManoNegra[2] = true;
				}
			}
		}
		
		if(matrizManoNegra[0] == true && matrizManoNegra[1] == true && matrizManoNegra[2] == true){
			this.isBlackHand[jugador] = true;
			
			// Shown once for the whole game, whichever seat triggers it first.
			if(!this.toastCante){
				this.tableroview.cm.getAyuda();
				this.toastCante = true;
			}
			if(jugador == 0 && this.turno == 0){
				this.botones[4].setEnable(true);
			}
		}
		else {
			this.isBlackHand[jugador] = false;
			if(jugador == 0){
				// Losing the combination puts button 4 back to its claim type and disables it.
				this.botones[4].setTipo(4);
				this.botones[4].setEnable(false);
			}
		}
	}
	
	/**
	 * Hides all four bubbles first, so at most one is visible. Passing -1 hides them all and also
	 * resets every bubble colour to null; otherwise jugador must be 0 to 3.
	 */
	public void pintaBocadillo(int jugador, String texto, boolean texto_little, Paint color){
		for(int i = 0; i < 4; i++){
			bocadillos[i].setVisible(false);
			if(jugador == -1) this.bocadillos[i].setColor(null);
		}
		if(jugador != -1){
			bocadillos[jugador].setColor(color);
			bocadillos[jugador].setVisible(true);
			bocadillos[jugador].setTexto(texto);
			bocadillos[jugador].setTexto_little(texto_little);
		}
	}
	
	/**
	 * Replaces a seat's hand from text in the form written by getCartas, such as "2#0 1 3#1 0 9#":
	 * a count, then one "index suit number" entry per card, with the index ignored. Cards are
	 * placed at x + i*deltax, y + i*deltay for i from 1, and then sorted and laid out.
	 */
	public void reparte(int jugador, String vertical, boolean pluscont){
		
		// Almaceno de las cartas
		int y = 0;
		int x = 0;
		int deltax = 0;
		int deltay = 0;
		int tamano = 0;
		boolean rotate = false;
		boolean dorso = true;
		// The hand is cleared first, so the text is the complete hand and not an addition.
		this.cartas_mesa[jugador].clear();
		// Picks the start point and step for the seat; only seat 0 gets face-up cards, and side
		// seats are drawn sideways.
		switch(jugador){
			case 0:
				y = this.newdim.cartasPosY[0];
				x = this.newdim.cartasPosX[0];
				deltax = this.newdim.cartasDeltaX[0];
				deltay = this.newdim.cartasDeltaY[0];
				dorso = false;
				tamano = 0;
				break;
			case 1:
				// In a two-seat game the opponent is dealt at seat 2's top position.
				if(this.NUM_JUG == 2){
					y = this.newdim.cartasPosY[2];
					x = this.newdim.cartasPosX[2];
					deltax = this.newdim.cartasDeltaX[2];
					deltay = this.newdim.cartasDeltaY[2];
				}
				else{
					y = this.newdim.cartasPosY[1];
					x = this.newdim.cartasPosX[1];
					deltax = this.newdim.cartasDeltaX[1];
					deltay = this.newdim.cartasDeltaY[1];
					rotate = true;
				}
				break;
			case 2:
				y = this.newdim.cartasPosY[2];
				x = this.newdim.cartasPosX[2];
				deltax = this.newdim.cartasDeltaX[2];
				deltay = this.newdim.cartasDeltaY[2];
				break;
			case 3:
				y = this.newdim.cartasPosY[3];
				x = this.newdim.cartasPosX[3];
				deltax = this.newdim.cartasDeltaX[3];
				deltay = this.newdim.cartasDeltaY[3];
				rotate = true;
				break;
		}
		
		// listacartas[0] is the count and entries 1..count are the cards, so the text must hold at
		// least count entries after the first or the loop throws.
		String[] listacartas = vertical.split("#");
		// This array is local and separate from the deck field lista; its index follows
		// listacartas from 1.
		int num_cartas = Integer.parseInt(listacartas[0]);
		
		// Guardo las cartas del jugador
		TuplaCarta[] lista = new TuplaCarta[num_cartas+1];
		for(int i = 1; i <= num_cartas; i++){
			String[] valores = listacartas[i].split(" ");
			if(i <= num_cartas){
				lista[i] = new TuplaCarta();
				lista[i].setPalo(Integer.parseInt(valores[1]));
				lista[i].setNumero(Integer.parseInt(valores[2]));
				
				// Pintamos la carta
				Carta c = new Carta(this.res, lista[i].getPalo(), lista[i].getNumero(), x + (i*deltax), y + (i*deltay), dorso, rotate);
				c.setTamano(tamano);
				// Cards of a seat that expired or gave up are kept in the hand but hidden, and
				// seat 0 also loses its mano negra button.
				if(estadoJugador[jugador].contains("EXPIRED") || estadoJugador[jugador].contains("RENDIDO")){
					c.setVisible(false);
					if(jugador == 0) this.botones[4].setEnable(false);
				}
				this.cartas_mesa[jugador].add(c);
				
				GlobalBean.d("reparte: jugador:" + Integer.toString(jugador)  + "carta:" + Integer.toString(i) + " cont: " + Integer.toString(cont));
				// Pass true when these cards are taken from the deck, so cont stays in step with
				// how many cards have left lista.
				if(pluscont) this.plusCont();
			}
		}
		// Sorting and layout run before the swap check, so the indices tested there are the final
		// ones.
		this.ordena_baraja(jugador);
		// Only seat 0 gets the blinking swap hint.
		if(jugador == 0) this.recorreIntercambio(jugador);
	}
	
	/**
	 * Rebuilds the trick from a JSON array of {ID, PALO, NUMERO}, the form written by
	 * getCartasCentro. ID is a seat number in the sender's order and pos the local seat offset;
	 * transformaPos rotates it. With four seats, pos 2 and ID 1 give -1, which becomes seat 3.
	 */
	public void reparteCentro(String vertical, int pos){
		JSONArray cartascentro;
		try {
			// All centre slots are cleared before filling, so seats missing from the array count
			// as not yet played.
			cartascentro = new JSONArray(vertical);
			for(int i = 0; i <this.NUM_JUG; i++){
				this.carta_centro[i] = null;
			}
			for(int i = 0; i < cartascentro.length();i++){
				JSONObject cartacentro = cartascentro.getJSONObject(i);
				int j = transformaPos(cartacentro.getInt("ID")-pos, this.NUM_JUG);
				carta_centro[j] = new Carta(res, cartacentro.getInt("PALO"),
						cartacentro.getInt("NUMERO"), 0,0);
				// Played cards are always face up and centred in their seat's rectangle.
				carta_centro[j].setDorso(false);
				carta_centro[j].setX(rect[j].centerX());
				carta_centro[j].setY(rect[j].centerY());
				// Rotamos si es 1 o el 3
				if(this.NUM_JUG > 2 && (j == 1 || j == 3))carta_centro[j].setRotate(true);
			}
		} catch (JSONException e) {
			// On a parse error the stack trace is printed and the centre keeps whatever was filled
			// before the failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * Deals num_cartas cards from the deck starting at cont and appends them to the hand without
	 * clearing it. Card i goes to x + i*deltax for i from 0; cont rises once per card, so cont +
	 * num_cartas must not pass n_cartas.
	 */
	public void reparte(int jugador, int num_cartas){
		
		// Almaceno de las cartas
		int y = 0;
		int x = 0;
		int deltax = 0;
		int deltay = 0;
		int tamano = 0;
		boolean rotate = false;
		boolean dorso = true;
		// Same seat geometry as the text-based reparte above.
		switch(jugador){
			case 0:
				y = this.newdim.cartasPosY[0];
				x = this.newdim.cartasPosX[0];
				deltax = this.newdim.cartasDeltaX[0];
				deltay = this.newdim.cartasDeltaY[0];
				dorso = false;
				tamano = 0;
				break;
			case 1:
				if(this.NUM_JUG == 2){
					y = this.newdim.cartasPosY[2];
					x = this.newdim.cartasPosX[2];
					deltax = this.newdim.cartasDeltaX[2];
					deltay = this.newdim.cartasDeltaY[2];
				}
				else{
					y = this.newdim.cartasPosY[1];
					x = this.newdim.cartasPosX[1];
					deltax = this.newdim.cartasDeltaX[1];
					deltay = this.newdim.cartasDeltaY[1];
					rotate = true;
				}
				break;
			case 2:
				y = this.newdim.cartasPosY[2];
				x = this.newdim.cartasPosX[2];
				deltax = this.newdim.cartasDeltaX[2];
				deltay = this.newdim.cartasDeltaY[2];
				break;
			case 3:
				y = this.newdim.cartasPosY[3];
				x = this.newdim.cartasPosX[3];
				deltax = this.newdim.cartasDeltaX[3];
				deltay = this.newdim.cartasDeltaY[3];
				rotate = true;
				break;
		}
		
		// Guardo las cartas del jugador
		for(int i = 0; i < num_cartas; i++){
			// Each card is read from lista at the current cont and cont then moves on, so the deal
			// order follows lista.
			Carta c = new Carta(this.res, this.getPaloLista(this.getCont()), this.getNumeroLista(this.getCont()), x + (i*deltax), y + (i*deltay), dorso, rotate);
			c.setTamano(tamano);
			this.cartas_mesa[jugador].add(c);
			GlobalBean.d("reparte: jugador:" + Integer.toString(jugador)  + "carta:" + Integer.toString(i) + " cont: " + Integer.toString(cont));
			this.plusCont();
		}
		// The deck log lines aside, the hand is sorted and laid out as in the other reparte.
		this.ordena_baraja(jugador);
		if(jugador == 0) this.recorreIntercambio(jugador);
		
		System.gc();
	}
	
	/**
	 * Finds the first card in the hand that compruebaIntercambio allows to swap with vida. If one
	 * exists and no swap is already pending, it makes sure the blink thread runs and sets vida as
	 * the only blinking card. With no such card the pending flag and the blink list are cleared.
	 */
	public void recorreIntercambio(int jugador){
		boolean enc = false;
		for(int i = 0; i < this.cartas_mesa[jugador].size(); i++){
			if(this.compruebaIntercambio(jugador, i)){
				enc = true;
				if(!this.pdteIntercambio){
					// A fresh thread is made only when the old one is missing or stopped.
					if(this.parpadeaThread == null || !this.parpadeaThread.isRunning()) {
						this.parpadeaThread = new ParpadeaThread(this.tableroview);
						this.parpadeaThread.setRunning(true);
				    	this.parpadeaThread.start();
					}
					// Only vida blinks, not the hand card that can replace it.
					List<Carta> cartas = new LinkedList<Carta>(); 
					cartas.add(this.vida);
					this.parpadeaThread.clearCartas();
					this.parpadeaThread.addCartas(cartas);
					this.pdteIntercambio = true;
				}
				break;
			}
		}
		// Clears the blink whenever no card qualifies, for example once it is no longer this
		// seat's turn.
		if(!enc){
			this.pdteIntercambio = false;
			this.parpadeaThread.clearCartas();
		}
	}
	
	/**
	 * A swap needs three things: cards left in the deck besides vida (cont < n_cartas-1), a hand
	 * card of the trump suit, and the seat's turn. If the last deck slot scores above 0 points the
	 * hand card must be number 6; if it scores 0 the hand card must be number 1.
	 */
	public boolean compruebaIntercambio(int jugador, int i){
		ValoresBaraja vb = new ValoresBaraja();
		boolean result = false;
		if (cont < n_cartas-1 && this.cartas_mesa[jugador].get(i).getPalo() == this.vida.getPalo() && this.turno == jugador){
			
			// The test reads lista[n_cartas-1], which enbarajaPost and intercambia keep equal to
			// vida.
			if (vb.getPuntos(this.getPaloLista(n_cartas-1),this.getNumeroLista(n_cartas-1)) > 0 && this.cartas_mesa[jugador].get(i).getNumero()==6 ){
				result = true;
			}
			else if (vb.getPuntos(this.getPaloLista(n_cartas-1),this.getNumeroLista(n_cartas-1)) == 0 && this.cartas_mesa[jugador].get(i).getNumero()==1 ){
				result = true;
			}
			else result = false;
		}
		return result;
	}
	
	
	/**
	 * Swaps a trump-suit hand card with vida after checking the same rules as
	 * compruebaIntercambio. The new vida is placed like in enbarajaPost, the old one joins the end
	 * of the hand, and the last deck slot is updated so that whoever draws last receives the
	 * swapped-in card.
	 */
	public synchronized void intercambia(int jugador, int carta, boolean envia){
		
		// The turn is checked here and again below; both must hold for anything to change.
		boolean esPosibleInter = this.compruebaIntercambio(jugador, carta);
		
		if(esPosibleInter && this.turno == jugador){
			soundManager.playSound(SoundManager.MOVER_CARTA);
			// The old vida object is kept and moved into the hand, while a new Carta is built for
			// the trump position.
			Carta vida_aux = vida;
			vida = new Carta(this.res, cartas_mesa[jugador].get(carta).getPalo(), cartas_mesa[jugador].get(carta).getNumero(), 0, 0);
			vida.setRotate(true);
			// Sizes at 80% of the bitmap, matching how the table cards are drawn.
			int widthCard = (int)(BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getWidth() * 0.8);
			int heightCard = (int)(BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getHeight() * 0.8);
			if(NUM_JUG == 2){
				// With two seats vida sits beside the deck while cards remain, and lies upright at
				// the deck spot once cont reaches the last card; if vida is not visible it stays
				// at 0,0.
				if(this.getCont() < n_cartas-1 && this.tableroview.getVidaVisible()){
					vida.setX(newdim.vidaX);
					vida.setY(newdim.vidaY);
				}
				else if(this.getCont() >= n_cartas-1 && this.tableroview.getVidaVisible()){
					vida.setRotate(false);
					vida.setX(newdim.rect_aux_2.centerX());
					vida.setY(newdim.rect_aux_2.centerY());
				}
			}
			else if(NUM_JUG == 3){
				vida.setRotate(true);
				vida.setX(newdim.rect_aux_2.centerX());
				vida.setY(newdim.rect_aux_2.centerY());
			}
			else if(NUM_JUG == 4){
				// With four seats vida is turned 180 degrees, drawn small, and rect_aux_4 is
				// rebuilt around it with a 2-unit margin.
				vida.setRotate180(true);
				vida.setTamano(-1);
				int widhtCard = BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getWidth();
				vida.setX(newdim.rect_aux_contiene.right-widhtCard/2);
				vida.setY(this.newdim.cartas_puntosY_1 + newdim.percentHeight(15));
				newdim.rect_aux_4.set(vida.getX()-heightCard/2-newdim.escala(2), vida.getY() - widthCard - newdim.escala(2), 
						vida.getX()+heightCard/2+newdim.escala(2), vida.getY() + newdim.escala(2));
			}
			
			// The old vida goes into the hand at normal size with its rotation chosen by seat. For
			// any seat but 0 it is also turned face down.
			cartas_mesa[jugador].remove(carta);
			if((jugador == 1 && this.NUM_JUG > 2)|| jugador == 3){
				vida_aux.setRotate(true);
			}
			else vida_aux.setRotate(false);
			vida_aux.setRotate180(false);
			vida_aux.setTamano(0);
			// Seat 0 sees its new card; every other seat gets it face down.
			if(jugador > 0){
				vida_aux.setDorso(true);
			}
			// Appended at the end; the layout call below gives it a screen position and re-sorts
			// the hand.
			cartas_mesa[jugador].add(vida_aux);
			// Keeps the deck's last slot equal to vida so the final draw hands out the current
			// trump card.
			lista[n_cartas-1].setNumero(vida.getNumero());
			lista[n_cartas-1].setPalo(vida.getPalo());
			GlobalBean.d("intercambia() Jugador: " + Integer.toString(jugador) + " i: " + Integer.toString(carta));
			// A swap ends any pending offer and stops the blink.
			if(parpadeaThread!=null){
				this.pdteIntercambio = false;
				this.parpadeaThread.clearCartas();
			}
			// Announces the swap in the seat's bubble, coloured by the new trump suit.
			this.pintaBocadillo(jugador, "Cambio vida", false, this.getColor(vida.getPalo()));
			this.reorganiza_baraja(jugador);
			this.tableroview.postInvalidate();
			if(jugador == 0) this.recorreIntercambio(jugador);
		}
	}
	
	/**
	 * Embaraja la lista, para su uso como lista de barajado es necesario reiniciar cont
	 */
	public void enbaraja(){
		// Fills lista by placing each suit and number in a random free slot and then shuffles
		// again, so enbarajaPost sees a full deck.
		Random rnd = new Random();
		// Inicializar las variables
		for(int i = 0; i < 4; i++){
			// Suits 0..3 and numbers 0..9 give 40 cards; with a 36-card deck number 1 is skipped
			// in every suit.
			for(int j = 0; j < 10; j++){
				// Inicializo las variables
				boolean sigue = true;
				// A skipped card claims no slot, which is what keeps the count of placed cards
				// equal to n_cartas.
				if(j==1 && n_cartas < 40)sigue = false;
				// Draws slot numbers until it hits one not yet listed; the last card of the deck
				// waits for the only free slot left.
				while(sigue){
					int num_rnd = rnd.nextInt(n_cartas);
					// Si la carta ya esta listada no la cojo
					if(lista[num_rnd].isListada() == false){
						// Se esta barajando la carta "num_rnd"
						lista[num_rnd].setListada(true);
						// Primera variable: PALO
						lista[num_rnd].setPalo(i);
						// Segunda variable: NUMERO
						lista[num_rnd].setNumero(j);
						sigue = false;
					}
				}
			}
		}
		// Crear el array de arrays con las cartas barajadas
		List<TuplaCarta> l = Arrays.asList(lista);
		// Barajo la lista
		Collections.shuffle(l);
		// Inicializo y cargo los valores el la baraja en una clase
		int i = 0;
		// Collections.shuffle has already reordered the array behind the Arrays.asList view; this
		// loop rebuilds each slot as a new TuplaCarta holding only suit and number.
		for (Iterator<TuplaCarta> iter = l.iterator(); iter.hasNext();) {
		    TuplaCarta c = iter.next();
		    lista[i] = new TuplaCarta();
		    lista[i].setPalo(c.getPalo());
			lista[i].setNumero(c.getNumero());
			i++;
		}
		// vida and the table cards are taken from the deck that has just been shuffled.
		this.enbarajaPost();
	}
	
	
	/**
	 * Calcula el turno de juego
	 */
	public void calculaTurno(){
		
		// Se cojo un valor aleatorio
		Random rnd = new Random();
		// El turno sera un numero aleatorio de 0 a NUM_JUG
		this.turno = rnd.nextInt(this.NUM_JUG);
		// The first leader is the randomly chosen seat, and siguienteTurno compares the next seat
		// against mano.
		this.mano = this.turno;
		// Reparte las 3 primeras cartas
		int num_cartas = 3;
		
		// Se determina el numero de jugadas dependiendo del numero de jugadores
		switch(this.NUM_JUG){
			// Tricks per game equal the deck size divided by the seats: 40/2 = 20, 36/3 = 12 and
			// 40/4 = 10.
			case 2:
				this.numjugadas = 20;
				break;
			case 3:
				this.numjugadas = 12;
				break;
			case 4:
				this.numjugadas = 10;
				break;
		}
		
		// Reparte las cartas iniciales, solo se reparten 3 cartas.
		for(int i = 0; i < this.NUM_JUG; i++) this.reparte(i, num_cartas);
	}
	
	
	public int getTiempoMovimiento() {
		return tiempoMovimiento;
	}

	public void setTiempoMovimiento(int tiempoMovimiento) {
		this.tiempoMovimiento = tiempoMovimiento;
	}

	public void mueveJugador(){
		
	}

	public boolean esFinal() {
		return esFinal;
	}

	public void setEsFinal(boolean esFinal) {
		this.esFinal = esFinal;
	}
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public int getDifficulty(){
		return -1;
	}
	
	/**
	 * Undoes one wrap only: with four seats, -1 gives 3 and 5 gives 1. Inputs from -NUM_JUG to
	 * 2*NUM_JUG-1 come out in range; anything further out stays out of range.
	 */
	public static int transformaPos(int pos, int NUM_JUG){
		int ret = pos;
		if(pos < 0){
			ret = pos + NUM_JUG;
		}
		else if(pos > NUM_JUG-1){
			ret = pos - NUM_JUG;
		}
		return ret;
	}
	
	public boolean isMueveAndroid() {
		return mueveAndroid;
	}

	public void setMueveAndroid(boolean mueveandroid) {
		this.mueveAndroid = mueveandroid;
	}
	
	public boolean turnoIsLast(){
		return this.turno == this.NUM_JUG-1;
	}
	
	/**
	 * Called after each play. If the next seat is not the one that led, the trick goes on: the
	 * turn passes and the playable cards are recomputed. Otherwise every seat has played, and the
	 * trick is resolved in place; the centre cards stay until robaTodos clears them.
	 */
	public void siguienteTurno(){

		if(this.calculaTurnoPlus()!=this.mano) {		
			this.turno = this.calculaTurnoPlus();
			calculaMovibles();
		}
		else{
			// Para el cronometro
			this.tableroview.paraTiempo();
			
			// Calculamos el ganador de la baza
			this.ganador = calculaGanador();
			// The trick winner becomes both the current turn and the leader of the next trick.
			this.turno = this.ganador;
			this.mano = this.ganador;
			this.ganaBaza[this.ganador] = true;
			
			// A new NumeroThread is made for each trick, and the winner's label shows the trick
			// total returned by sumaPuntos.
			this.thread = new NumeroThread(tableroview, this.ganador, this.NUM_JUG);
			// sumaPuntos also adds the trick to the running totals, so it must run once per trick.
			this.numero[this.ganador].setNumero(this.sumaPuntos(this.ganador));
			this.thread.setRunning(true);
			this.thread.start();
			
			// The new leader may play any card.
			this.todosMovible(this.turno);
			
			
			// jugada only rises while it is below numjugadas; on the last trick the game ends and
			// calculaGanadorPartida breaks a points tie in favour of this trick's winner.
			if(this.jugada < this.numjugadas){
				this.jugada++;
				this.setMueveAndroid(false);
			}
			else if (this.jugada == this.numjugadas) {
				this.setMueveAndroid(false);
				this.calculaGanadorPartida(this.ganador);
				this.setEsFinal(true);
				this.tableroview.finalPartida(0);
			}
				
		}
		
		// Clears every bubble at each turn change.
		this.pintaBocadillo(-1, "", false, newdim.p_bocadillo);
		// The mano negra check runs from the second trick on.
		if(this.turno == 0){
			this.botones[2].setEnable(true);
			// Needs vida to hold the real trump card, since the check compares suits with it.
			if(jugada > 1) this.compruebaManoNegra(0);
		}
		else {
			this.botones[2].setEnable(false);
		}
		mueveJugador();
	}
	
	/**
	 * Counts how often each number appears in the current turn's hand and returns {most frequent
	 * number, its count}. For numbers 3, 3, 7 it returns {3, 2}; ties go to the lower number
	 * because of the strict >, and an empty hand gives {-1, 0}.
	 */
	public int[] cuentaCartas(){
		int max = 0;
		int numero_max = -1;
		int[] lista_numeros = new int[10]; // 10 Numeros distintos
		for(int i = 0; i < 10; i++) lista_numeros[i] = 0;
		int[] ret = new int[2];
		// Card numbers must be 0..9 to index lista_numeros.
		for(int i = 0; i < this.cartas_mesa[turno].size();i++){
			Carta c_comp = this.cartas_mesa[turno].get(i);
			lista_numeros[c_comp.getNumero()]++;
		}
		for(int i = 0; i < 10; i++){
			if(lista_numeros[i] > max){
				max = lista_numeros[i];
				numero_max = i;
			}
		}
		ret[0] = numero_max;
		ret[1] = max;
		return ret;
	}
	
	public JSONObject mueveAndroid(){
		return lista_cartas;
	}
	
	public int getPuntos(int i){
		return puntos[i];
	}
	
	public void setPuntos(int jugador, int puntos){
		this.puntos[jugador] = puntos;
	}
	
	public void setPuntosObtenidos(int jugador, int puntos){
		this.puntos_obtenidos[jugador] = puntos;
	}
	
	public int getPuntosObtenidos(int jugador){
		return this.puntos_obtenidos[jugador];
	}
	
	public String getPlayerStatus(int jugador){
		return this.estadoJugador[jugador];
	}
	
	public void setPlayerStatus(int jugador, String status){
		this.estadoJugador[jugador] = status;
	}
	
	public void finalPartidaRendirse(){
		
	}
	
	public void enviaRefrescaTiempo(){
		
	}
	
	public boolean isPrivada() {
		return privada;
	}

	public void setPrivada(boolean privada) {
		this.privada = privada;
	}
	
	public void setCont(int contador){
		this.cont = contador;
	}
	
	public int getNumJugadas() {
		return numjugadas;
	}

	public void setNumJugadas(int numjugadas) {
		this.numjugadas = numjugadas;
	}
	
	/**
	 * Loads a deck sent as text, n_cartas "index suit number" entries separated by '#', ignoring
	 * the index token. The text must hold at least n_cartas entries or the split arrays are
	 * indexed past their end.
	 */
	public void enbaraja(String listaString){
		String[] listacartas = listaString.split("#");
	
		// Guardo las cartas de la baraja
		for(int i = 0; i < n_cartas; i++){
			// Each entry is replaced by a new TuplaCarta with the parsed suit and number.
			String[] valores = listacartas[i].split(" ");
			lista[i] = new TuplaCarta();
			lista[i].setPalo(Integer.parseInt(valores[1]));
			lista[i].setNumero(Integer.parseInt(valores[2]));
		}
		// Parses the first six entries a second time and writes the same values back.
		for(int i = 0; i < 6; i++){
			String[] valores = listacartas[i].split(" ");
			lista[i] = new TuplaCarta();
			GlobalBean.d(listacartas[i]);
			lista[i].setPalo(Integer.parseInt(valores[1]));
			lista[i].setNumero(Integer.parseInt(valores[2]));
		}
		// vida is taken from the last entry just loaded.
		this.enbarajaPost();
		GlobalBean.d("Fin enbaraja");
	}
	
	/**
	 * Builds vida from the last deck card, places it according to the number of seats, and then
	 * adds seven face-down table cards to the extra list in cartas_mesa. The first four form the
	 * deck pile and the last three are score boxes whose positions are written into newdim for use
	 * elsewhere.
	 */
	private void enbarajaPost(){
		// Crea la vida a partir de la ultima carta de la lista
		vida = new Carta(res, this.lista[n_cartas-1].getPalo(), this.lista[n_cartas-1].getNumero(), 0, 0);
		vida.setRotate(true);
		// 80% of the card bitmap, matching the scale used for table cards.
		int widthCard = (int)(BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getWidth() * 0.8);
		int heightCard = (int)(BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getHeight() * 0.8);
		if(NUM_JUG == 2){
			if(this.getCont() < n_cartas-1 && this.tableroview.getVidaVisible()){
				vida.setX(this.newdim.vidaX);
				vida.setY(this.newdim.vidaY);
			}
			else if(this.getCont() >= n_cartas-1 && this.tableroview.getVidaVisible()){
				vida.setRotate(false);
				vida.setX(newdim.rect_aux_2.centerX());
				vida.setY(newdim.rect_aux_2.centerY());
			}
		}
		else if(NUM_JUG == 3){
			vida.setRotate(true);
			vida.setX(newdim.rect_aux_2.centerX());
			vida.setY(newdim.rect_aux_2.centerY());
		}
		else if(NUM_JUG == 4){
			vida.setRotate180(true);
			vida.setTamano(-1);
			int widhtCard = BitmapFactory.decodeResource(this.res, R.drawable.bastos10_c).getWidth();
			vida.setX(newdim.rect_aux_contiene.right-widhtCard/2);
			vida.setY(this.newdim.cartas_puntosY_1 + newdim.percentHeight(15));
			newdim.rect_aux_4.set(vida.getX()-heightCard/2-newdim.escala(2), vida.getY() - widthCard - newdim.escala(2), 
					vida.getX()+heightCard/2+newdim.escala(2), vida.getY() + newdim.escala(2));
		}
		// Cards are appended without clearing the list first, while get(i) below reads the first
		// seven entries.
		for(int i = 0; i < 7; i++){
			cartas_mesa[NUM_JUG].add(new Carta(this.res, 0, 0, newdim.percentWidth(13.5f) + newdim.percentWidth(10.4375f)*i, newdim.percentHeight(17.708332f)));
			cartas_mesa[NUM_JUG].get(cartas_mesa[NUM_JUG].size()-1).setDorso(true);
			cartas_mesa[NUM_JUG].get(cartas_mesa[NUM_JUG].size()-1).setVisible(true);
			// Cards 0..3 are stacked one pixel apart diagonally so the deck looks like a pile;
			// with four seats they centre on rect_aux_4 built just above.
			if(i < 4){
				if(NUM_JUG == 4){
					cartas_mesa[NUM_JUG].get(i).setX(this.newdim.rect_aux_4.centerX());
					cartas_mesa[NUM_JUG].get(i).setY(this.newdim.rect_aux_4.centerY()-i*1);
					cartas_mesa[NUM_JUG].get(i).setRotate(true);
					cartas_mesa[NUM_JUG].get(i).setTamano(-1);
				}
				else{
					cartas_mesa[NUM_JUG].get(i).setX(this.newdim.rect_aux_2.centerX()-i*1);
					cartas_mesa[NUM_JUG].get(i).setY(this.newdim.rect_aux_2.centerY()-i*1);
				}
			}
			else{
				// Cards 4..6 are sideways score boxes; each is then moved to its own place.
				cartas_mesa[NUM_JUG].get(i).setRotate(true);
				cartas_mesa[NUM_JUG].get(i).setX(newdim.cartas_puntosX);
				// Card 4 is seat 0's score box; with four seats it sits just right of button 5.
				if(i == 4){
					// Recuadro de los puntos
					if(NUM_JUG == 4){
						cartas_mesa[NUM_JUG].get(i).setX(this.botones[5].getX()+this.botones[5].getBitmap().getWidth()+widthCard/2);
						cartas_mesa[NUM_JUG].get(i).setY(this.newdim.y_0 - heightCard);
					}
					else{
						cartas_mesa[NUM_JUG].get(i).setX(GlobalBean.getDim().percentWidth(13.03f)+this.botones[4].getBitmap().getWidth()/2);
						cartas_mesa[NUM_JUG].get(i).setY(this.newdim.cartas_puntosY_0 - widthCard);
					}
					this.cartas_mesa[NUM_JUG].get(this.cartas_mesa[NUM_JUG].size()-1).setTamano(-1);
					// The box positions are copied into newdim so the score text can be drawn over
					// them; reorganiza_baraja later moves card 4 again for three seats.
					newdim.cartas_puntosX = cartas_mesa[NUM_JUG].get(i).getX();
					newdim.puntosY_0 = cartas_mesa[NUM_JUG].get(i).getY() + newdim.percentHeight(1);
				}
				else if(i == 5)	{
					cartas_mesa[NUM_JUG].get(i).setX(GlobalBean.getDim().percentWidth(13.03f)+this.botones[4].getBitmap().getWidth()/2);
					cartas_mesa[NUM_JUG].get(i).setY(this.newdim.y_1 + heightCard + newdim.percentHeight(3));
					this.cartas_mesa[NUM_JUG].get(this.cartas_mesa[NUM_JUG].size()-1).setTamano(-1);
					// In a four-seat game cartas_puntosX keeps card 4's X rather than card 5's.
					if(NUM_JUG != 4) newdim.cartas_puntosX = cartas_mesa[NUM_JUG].get(i).getX();
					newdim.puntosY_1 = cartas_mesa[NUM_JUG].get(i).getY() + newdim.percentHeight(1);
				}
				else if(i == 6){
					cartas_mesa[NUM_JUG].get(i).setY(newdim.cartas_puntosY_0 - widthCard - newdim.percentHeight(5));
					cartas_mesa[NUM_JUG].get(i).setX(newdim.cartas_puntosX_1);
					this.cartas_mesa[NUM_JUG].get(this.cartas_mesa[NUM_JUG].size()-1).setTamano(-1);
					// With four seats card 6 holds the partners' second score line; otherwise it
					// holds seat 2's.
					newdim.cartas_puntosX_1 = cartas_mesa[NUM_JUG].get(i).getX();
					if(NUM_JUG == 4){
						newdim.puntosY_1 = cartas_mesa[NUM_JUG].get(i).getY() + newdim.percentHeight(1);
					}
					else{
						newdim.puntosY_2 = cartas_mesa[NUM_JUG].get(i).getY() + newdim.percentHeight(1);
					}
				}
			}
		}
		
	}
	
	/**
	 * True once the seat has won any trick in this game.
	 */
	public boolean getGanaBaza(int jugador){
		return this.ganaBaza[jugador];
	}
	
	/**
	 * Calcula el ganador de la baza.
	 * Primero comprueba si alguna es del palo de la vida, si hay dos se compara el valor de la carta.
	 * Si ninguna es del palo de la vida se busca si alguna es del palo de la mano, si hay dos se compara el valor de la carta.
	 * @return el jugador que gana la baza
	 */
	public int calculaGanador(){
		// The leader's card sets the lead suit. Starting from the leader and going round the
		// table, each card replaces the current best only if CartaComparator ranks it strictly
		// higher. A trump card beats any non-trump, a lead-suit card beats off-suit cards, and two
		// cards of one suit compare by points and then number. Every seat must have a card in
		// carta_centro.
		CartaComparator comparador = new CartaComparator(this.vida, this.carta_centro[mano]);
		int ganador = mano;
		int jug_plus = mano;
		for(int i = 1; i < NUM_JUG; i++){
			jug_plus = this.calculaJugadorPlus(jug_plus);
			if(comparador.compare(carta_centro[jug_plus], carta_centro[ganador]) > 0) ganador = jug_plus;
		}
		return ganador;
	}
	
	
	/**
	 * Adds the trick's card points to the totals and returns the trick total. With four seats,
	 * seats 0 and 2 and seats 1 and 3 are partners, and both partners get the same sum.
	 */
	public int sumaPuntos(int ganador){
		int ret = 0;
		if(NUM_JUG == 4){
			if(ganador == 0 || ganador == 2){
				for(int i = 0; i < NUM_JUG; i++){
					puntos[0] += carta_centro[i].getPuntos();
					puntos[2] += carta_centro[i].getPuntos();
					ret += carta_centro[i].getPuntos();
				}
			}
			else if(ganador == 1 || ganador == 3){
				for(int i = 0; i < NUM_JUG; i++){
					puntos[1] += carta_centro[i].getPuntos();
					puntos[3] += carta_centro[i].getPuntos();
					ret += carta_centro[i].getPuntos();
				}
			}
		}
		else{
			for(int i = 0; i < NUM_JUG; i++){
				puntos[ganador] += carta_centro[i].getPuntos();
				ret += carta_centro[i].getPuntos();
			}
		}
		return ret;
	}
	
	/**
	 * cont < n_cartas means the deck still has cards, so only the lighter phase 1 rule applies.
	 */
	protected void calculaMovibles() {
		// Quien sale tira cualquier carta; quien responde sigue la fase 1 mientras queda baraja y la fase 2 despues
		if(this.carta_centro[this.mano] == null) todosMovible(this.turno);
		else if(this.cont < this.n_cartas) calculaMoviblesFase1(this.turno);
		else calculaMoviblesFase2(this.turno);
	}
	
	
	/**
	 * Marks every card in the seat's hand playable without clearing anything first.
	 */
	protected void todosMovible(int jugador){
		
		for(int i = 0; i < this.cartas_mesa[jugador].size();i++){
			this.cartas_mesa[jugador].get(i).setMovible(true);
		}
	}
	
	
	/**
	 * Rules once the deck is empty: the seat must follow the lead suit and beat the best card of
	 * that suit if it can. If a trump was played on a different lead suit and the seat has no lead
	 * suit, it must beat the highest such trump if it can, and otherwise may play anything.
	 */
	public void calculaMoviblesFase2(int jugador){
		
		Carta carta_mano = this.carta_centro[this.mano];
		Carta carta_vida = null;
		for(int i = 0; i < this.cartas_mesa[jugador].size();i++){
			this.cartas_mesa[jugador].get(i).setMovible(false);
		}
		
		// Se guardan las cartas anteriores
		List<Carta> cartas_ant = new LinkedList<Carta>();
		
		// Collects the cards already played this trick, walking back from the seat before this one
		// until an empty slot; index 0 is the previous seat's card and the last entry is the
		// leader's.
		int turno_aux = calculaTurnoMinus(this.turno);
		// Loops at most NUM_JUG-1 times, since the current seat has not played yet.
		for(int k = 1; k < this.NUM_JUG; k++){
			if(carta_centro[turno_aux] == null) break;
			else{
				cartas_ant.add(carta_centro[turno_aux]);
				turno_aux = calculaTurnoMinus(turno_aux);
			}
		}
		
		// Stays true unless a card of the vida suit was played on a lead of another suit. carta_vida
		// ends up as the highest such card, the one that has to be beaten.
		boolean montar = true; // Montar es en caso de que haya un mayor
		// Se comprueba si no tiene de la carta_mano
		for(int i = cartas_ant.size()-1; i >= 0;i--){
				// Goes from the leader's card toward the latest, keeping the highest trump played
				// on a lead of another suit; numbers are compared with suit 0 on both sides.
				if(cartas_ant.get(i).getPalo() != carta_mano.getPalo() && cartas_ant.get(i).getPalo() == this.vida.getPalo()
						&& (carta_vida == null || this.esMayor(cartas_ant.get(i).getNumero(), 0, carta_vida.getNumero(), 0))){
					montar = false;
					carta_vida = cartas_ant.get(i);
				}
		}
		
		// Se debe montar la mas alta
		Carta carta_montar = carta_mano;
		// With no trump cut, carta_montar becomes the highest lead-suit card played; the loop
		// stops before the last entry because that is the leader's card, where carta_montar
		// already starts.
		if(montar == true){
			for(int i = 0; i < cartas_ant.size()-1; i++){
				if(cartas_ant.get(i).getPalo() == carta_montar.getPalo() && this.esMayor(cartas_ant.get(i).getNumero(), 0, carta_montar.getNumero(), 0)){
					carta_montar = cartas_ant.get(i);
				}
			}
		}
		
		// Marca las cartas que puede tirar, esto solo pasa en la segunda fase
		if(montar == false && !this.hayDelPalo(jugador, carta_mano.getPalo(), -1) && carta_vida != null && !this.hayDelPalo(jugador, carta_vida.getPalo(), carta_vida.getNumero())){
			// No tiene de ninguno de los dos palos
			this.todosMovible(jugador);
		}
		else{
			// For example, lead Copas 5, the next seat has played Copas 7 and there is no cut;
			// this seat may play only Copas cards ranking above 7, or any Copas card if none does,
			// and non-Copas cards only if it holds no Copas at all.
			for(int i = 0; i < this.cartas_mesa[jugador].size(); i++){
				if(this.cartas_mesa[jugador].get(i).getPalo() == carta_mano.getPalo()){
					// Compruebo si son superiores
					if((this.esMayor(this.cartas_mesa[jugador].get(i).getNumero(), 0, carta_montar.getNumero(), 0) && montar) || !montar){
						// When a trump has cut, any lead-suit card is allowed, because following
						// suit cannot win the trick anyway.
						this.cartas_mesa[jugador].get(i).setMovible(true);
					}
					else if(!this.hayDelPalo(jugador,carta_montar.getPalo(),carta_montar.getNumero())){
						// No lead-suit card beats the best one, so every lead-suit card becomes
						// playable.
						this.cartas_mesa[jugador].get(i).setMovible(true);
					}
				}
				else if(this.cartas_mesa[jugador].get(i).getPalo() == vida.getPalo()){
					// Compruebo si no hay de la carta_mano
					if(!this.hayDelPalo(jugador, carta_mano.getPalo(), -1)){
						// After a cut a trump is allowed only if it ranks above the highest trump
						// played so far.
						if(!montar){
							if(this.esMayor(this.cartas_mesa[jugador].get(i).getNumero(), 0, carta_vida.getNumero(), 0)){
								this.cartas_mesa[jugador].get(i).setMovible(true);
							}
						}
						else this.cartas_mesa[jugador].get(i).setMovible(true);
					}
				}
				// Compruebo si no hay de la carta_mano de las de la vida
				else if(!this.hayDelPalo(jugador, carta_mano.getPalo(), -1) && !this.hayDelPalo(jugador, vida.getPalo(), -1)){
					// A card that is neither lead suit nor trump is playable only when the seat
					// holds neither suit.
					this.cartas_mesa[jugador].get(i).setMovible(true);
				}
			}
		}
		
	}
	
	/**
	 * Rule while the deck still has cards: any card may be played unless the leader played a trump
	 * and this seat holds trumps. In that case it must play a trump above the lead card if it has
	 * one, and otherwise any trump.
	 */
	public void calculaMoviblesFase1(int jugador){
		Carta carta_mano = this.carta_centro[this.mano];
		Carta carta_vida = null;
		for(int i = 0; i < this.cartas_mesa[jugador].size();i++){
			this.cartas_mesa[jugador].get(i).setMovible(false);
		}
		
		// Se comprueba si le han ecahdo del palo de la mano
		boolean salevida = false;
		
		// Only a trump lead limits anything in this phase; a non-trump lead leaves the hand free.
		if(carta_mano.getPalo() == this.vida.getPalo()) {
			carta_vida = carta_mano;
			salevida = true;		
		}
		
		// Also covers a trump lead when the seat holds no trumps.
		if((salevida && !this.hayDelPalo(jugador, carta_vida.getPalo(), -1)) || !salevida){
			this.todosMovible(jugador);
		}
		// Obligado a montar siempre se mueve
		else{
			// Cards of other suits stay unmovable here, since a trump must be played.
			for(int i = 0; i < this.cartas_mesa[jugador].size(); i++){
				if(this.cartas_mesa[jugador].get(i).getPalo() == carta_vida.getPalo()){
					// Compruebo si son superiores
					if(this.esMayor(this.cartas_mesa[jugador].get(i).getNumero(), 0, carta_vida.getNumero(), 0)){
						// Any trump beating the lead card is allowed.
						this.cartas_mesa[jugador].get(i).setMovible(true);
					}
					else if(!this.hayDelPalo(jugador,carta_vida.getPalo(),carta_vida.getNumero())){
						this.cartas_mesa[jugador].get(i).setMovible(true);
					}
				}
			}
		}
	}

	
	
	/**
	 * Ranks two cards: suit first, then card points from ValoresBaraja, then the raw number. Every
	 * call in this class passes 0 for both suits, so only the points of (0, number) and the number
	 * decide, and equal points fall to the higher number.
	 */
	private boolean esMayor(int carta1, int palo1, int carta2, int palo2){
		
		boolean esMayor = false;
		// A new ValoresBaraja is made for each comparison.
		ValoresBaraja vb = new ValoresBaraja();
		
		// Comprueba el palo, si el palo1 > palo2 es mayor, sino es igual
		if( palo1 > palo2) esMayor = true;
		else if(palo1 == palo2){
			// Se compara los puntos de la carta
			if( vb.getPuntos(palo1, carta1) > vb.getPuntos(palo2, carta2) ) esMayor = true;
			else if(vb.getPuntos(palo2, carta2) > vb.getPuntos(palo1, carta1) ) esMayor = false;
			// Se comprueba su valor
			else if( carta1 > carta2 ) esMayor = true;
			else esMayor = false;
		}
		
		return esMayor;
	}
	
	
	/**
	 * With carta -1, tells whether the seat holds any card of the suit; otherwise whether it holds
	 * a card of that suit ranking above number carta.
	 */
	private boolean hayDelPalo(int jugador, int palo, int carta){
		boolean hay = false;
		for(int i = 0; i < this.cartas_mesa[jugador].size(); i++){
			// Returns at the first match, so the result is false only after the whole hand has
			// been checked.
			if( this.cartas_mesa[jugador].get(i).getPalo() == palo ){
				if(carta == -1) return true;
				else if(this.esMayor(this.cartas_mesa[jugador].get(i).getNumero(), 0, carta, 0)) return true;
			}
		}
		return hay;
	}
	
	/**
	 * Same partner rule as the other sumaPuntos, but adds a given amount instead of the centre
	 * cards' points.
	 */
	public void sumaPuntos(int ganador, int suma){
		if(NUM_JUG == 4){
			if(ganador == 0 || ganador == 2){
				puntos[0] += suma;
				puntos[2] += suma;
			}
			else if(ganador == 1 || ganador == 3){
				puntos[1] += suma;
				puntos[3] += suma;
			}
		}
		else{
			puntos[ganador] += suma;
		}
	}
	
	/**
	 * Moves the hand card at index carta, in the current sorted order, to the centre, face up and
	 * centred on the seat's rectangle. It then calls siguienteTurno, so this call may resolve the
	 * whole trick and even end the game before it returns.
	 */
	public synchronized void mueveCarta(int carta, int jugador, boolean envia){
		
		
		// The same Carta object is moved to the centre, not a copy.
		carta_centro[jugador] = cartas_mesa[jugador].get(carta);
		carta_centro[jugador].setDorso(false);
		carta_centro[jugador].setTamano(0);
		
		carta_centro[jugador].setX(rect[jugador].centerX());
		carta_centro[jugador].setY(rect[jugador].centerY());
		
		cartas_mesa[jugador].get(carta).setTouched(false);
		cartas_mesa[jugador].remove(carta);
		// Remembered before the removal shifts the indices, so roba can refill this exact spot.
		if(jugador == 0) posicionRoba = carta;
		soundManager.playSound(SoundManager.MOVER_CARTA);
		if(jugador == 0){
			this.botones[4].setEnable(false); // Al mover una carta se reseate la mano negra
		}
		// Must come after the card is placed, because siguienteTurno reads carta_centro.
		siguienteTurno();
	}
	
	
	/**
	 * Draws one card per seat in table order, starting with the trick winner, then empties the
	 * centre. It recomputes the winner from the centre cards and the current leader, so it must
	 * run before the centre is cleared; nothing happens once the game is over.
	 */
	public synchronized void robaTodos(){
		
		// siguienteTurno has already set mano to the winner, so this recomputation starts from the
		// winner's seat.
		int ganador = calculaGanador();
		int jug = ganador;
		
		if(!esFinal){
			for(int i = 0; i < this.NUM_JUG; i++){
				// The first draw goes to the winner itself; each later seat is the next one round
				// the table.
				if(i>0) jug = calculaJugadorPlus(jug);
				roba(jug);
			}
			// Sacamos del centro las cartas
			for(int i = 0; i < this.NUM_JUG; i++) this.carta_centro[i] = null;
			this.tableroview.postInvalidate();
			
			// The wait ends only inside the !esFinal branch.
			this.isWaitingRoba = false;
			if(this.turno == 0) this.setMueveAndroid(false);
		}
	}
	
	/**
	 * Draws lista[cont] if the deck still has cards; the card is face down for every seat except 0
	 * and hidden for seats that expired or gave up. The mano negra and swap checks run even when
	 * nothing was drawn.
	 */
	public void roba(int jugador){
		// cont up to n_cartas-1 is valid, so the last draw takes the slot that mirrors vida.
		if(this.getCont() <= this.n_cartas-1){
			int palo = this.getPaloLista(this.getCont());
			int num = this.getNumeroLista(this.getCont());
			Carta c = new Carta(this.res, palo, num, 0, 0, false, false);
			// Only seat 0's cards are shown face up.
			if(jugador > 0) c.setDorso(true);
			if(this.estadoJugador[jugador].contains("EXPIRED") || this.estadoJugador[jugador].contains("RENDIDO")) c.setVisible(false);
			
			// Cuando es el jugador0, sitio la carta donde la ha tirado
			if(jugador == 0 && this.posicionRoba != -1) cartas_mesa[jugador].add(this.posicionRoba,c);
			else cartas_mesa[jugador].add(c);
			
			// cont rises only after a real draw, so it never passes n_cartas here.
			this.plusCont();
			this.reorganiza_baraja(jugador);
		}
		// A new card can complete or break the 0, 2 and 9 trump combination.
		this.compruebaManoNegra(jugador);
		if(jugador == 0) this.recorreIntercambio(jugador);
	}
	
	/**
	 * Same wrap rule as calculaTurnoPlus but for any seat: with four seats, 3 gives 0.
	 */
	protected int calculaJugadorPlus(int j){
		int turno_plus = j;
		if(NUM_JUG > 0){
			if(turno_plus == NUM_JUG - 1) turno_plus = 0; else turno_plus++;
		}
		
		return turno_plus;
	}
	
	
	/**
	 * A claim without the combination only disables the button. A valid claim on the seat's own
	 * turn gives it 120 points, makes it the game winner and ends the game; a valid claim out of
	 * turn does nothing.
	 */
	public void conquista(int jugador, boolean envia){
		
		if(!this.isBlackHand[jugador]){
			this.botones[4].setEnable(false);
		}
		else if(this.turno == jugador){
			
			if(jugador == 0) this.botones[4].setEnable(false);
			// Conquista el jugador
			this.pintaBocadillo(jugador, "\u00a1Mano Negra!", false, newdim.p_bocadillo);
			this.tableroview.postInvalidate();
			// Sets the total to 120 instead of adding, and only for the claiming seat, even with
			// partners.
			setPuntos(jugador, 120);
			this.setMueveAndroid(false);
			this.ganador_partida = jugador;
			this.setEsFinal(true);
			this.tableroview.finalPartida(120);
		}
	}
	
	/**
	 * Colour for a suit index 0..3; 5 and any other value give the same red variant.
	 */
	public Paint getColor(int cante){
		Paint result;
		Dimension dim = GlobalBean.getDim();
				
		if (cante == 0) result = dim.p_puntos_verde_c;
		else if (cante == 1) result = dim.p_puntos_rojo_c;
		else if (cante == 2) result = dim.p_puntos_azul_c;
		else if (cante == 3) result = dim.p_puntos_amarillo_c;
		else if (cante == 5) result = dim.p_puntos_rojo_t;
		else result = dim.p_puntos_rojo_t;

		return result;
	}
	
	/**
	 * Suit names start with a space so they can be appended to text; 5 gives a single space and
	 * unknown values an empty string.
	 */
	public String getNombrePalo(int cante){
		String result = "";
		
		if (cante == 0) result = " Bastos";
		else if (cante == 1) result = " Copas";
		else if (cante == 2) result = " Espadas";
		else if (cante == 3) result = " Oros";
		else if (cante == 5) result = " ";

		return result;
	}
	
	
	/**
	 * True only when every seat has a card in the centre; with zero seats the loop never runs and
	 * it stays true.
	 */
	public boolean isAllCartasCentroNotNull(){
		boolean ret = true;
		for(int i = 0; i < this.NUM_JUG; i++){
			if(this.carta_centro[i] == null){
				ret = false;
				break;
			}
			else {
				ret = true;
			}
		}
		return ret;
	}
	
	
	/**
	 * The game winner needs strictly the most points; any tie for the top goes to the winner of
	 * the last trick. With four seats only seats 0 and 1 are compared, since partners share
	 * totals. For three seats, totals 50, 50 and 20 have no strict leader, so ganador wins.
	 */
	private void calculaGanadorPartida(int ganador){
		if(this.NUM_JUG == 4){
			if(this.puntos[0] > this.puntos[1]){
				this.ganador_partida = 0;
			}
			else if(this.puntos[1] > this.puntos[0]){
				this.ganador_partida = 1;
			}
			else{
				this.ganador_partida = ganador;
			}
		}
		else if(this.NUM_JUG == 3){
			if(this.puntos[0] > this.puntos[1] && this.puntos[0] > this.puntos[2]){
				this.ganador_partida = 0;
			}
			else if(this.puntos[1] > this.puntos[0] && this.puntos[1] > this.puntos[2]){
				this.ganador_partida = 1;
			}
			else if(this.puntos[2] > this.puntos[0] && this.puntos[2] > this.puntos[1]){
				this.ganador_partida = 2;
			}
			else{
				this.ganador_partida = ganador;
			}
		}
		else if(this.NUM_JUG == 2){
			if(this.puntos[0] > this.puntos[1]){
				this.ganador_partida = 0;
			}
			else if(this.puntos[1] > this.puntos[0]){
				this.ganador_partida = 1;
			}
			else{
				this.ganador_partida = ganador;
			}
		}
	}
	
	/**
	 * Stops the animation and hides all four labels, but only if a points thread was ever started.
	 */
	public void stopCanteThread(){
		if (this.thread != null){
			this.thread.setRunning(false);
			this.numero[0].setVisible(false);
			this.numero[1].setVisible(false);
			this.numero[2].setVisible(false);
			this.numero[3].setVisible(false);
		}
	}
	
	// Metodo para guardar en un JSON todo lo necesario para reanudar la partida
	public JSONObject getJSON(){
		// Keys number seats from 1, so seat 0 is stored as "_1"; seat 3 and 4 keys exist only when
		// there are that many seats.
		JSONObject ret = new JSONObject();
		try {
			ret.put("UUID", this.uuid);
			ret.put("ESTADOJUGADOR_1", this.getPlayerStatus(0));
			ret.put("ESTADOJUGADOR_2", this.getPlayerStatus(1));
			if(this.NUM_JUG > 2){
				ret.put("ESTADOJUGADOR_3", this.getPlayerStatus(2));
				ret.put("CARTAS_3", this.getCartasJugador(2));
				ret.put("PUNTOS_OBT_3", this.getPuntosObtenidos(2));
				ret.put("PUNTOS_3", this.getPuntos(2));
			}
			if(this.NUM_JUG > 3){
				ret.put("ESTADOJUGADOR_4", this.getPlayerStatus(3));
				ret.put("CARTAS_4", this.getCartasJugador(3));
				ret.put("PUNTOS_OBT_4", this.getPuntosObtenidos(3));
				ret.put("PUNTOS_4", this.getPuntos(3));
			}
			ret.put("CARTAS_1", this.getCartasJugador(0));
			ret.put("CARTAS_2", this.getCartasJugador(1));
			ret.put("JUGADA", this.getJugada());
			ret.put("TURNO", this.getTurno());
			ret.put("TIEMPO_MOVIMIENTO", this.getTiempoMovimiento());
			ret.put("MANO", this.getMano());
			ret.put("CARTAS_CENTRO", this.getCartasCentro());
			ret.put("JUGADORES", this.NUM_JUG);
			ret.put("SEGUNDOS", this.getSegundos());
			ret.put("GANADOR_PARTIDA", this.ganador_partida);
			ret.put("PUNTOS_OBT_1", this.getPuntosObtenidos(0));
			ret.put("PUNTOS_OBT_2", this.getPuntosObtenidos(1));
			ret.put("PUNTOS_1", this.getPuntos(0));
			ret.put("PUNTOS_2", this.getPuntos(1));
			ret.put("CONT", this.getCont());
			ret.put("NUMJUGADAS", this.numjugadas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Seats beyond NUM_JUG report "0#", which reparte reads as an empty hand.
	 */
	public String getCartasJugador(int jugador){
		return jugador < this.NUM_JUG ? this.getCartas(jugador, false) : "0#";
	}
	
	/**
	 * Writes only the seats that have played, with ID as the local seat number, in the form
	 * reparteCentro reads.
	 */
	public String getCartasCentro() throws JSONException{
		JSONArray jsonArrCartas = new JSONArray();
		for(int i = 0; i <this.NUM_JUG; i++){
			if(this.carta_centro[i] != null){
				JSONObject jsonCarta = new JSONObject();
				
				jsonCarta.put("ID", i);
				jsonCarta.put("PALO", this.carta_centro[i].getPalo());
				jsonCarta.put("NUMERO", this.carta_centro[i].getNumero());
				jsonArrCartas.put(jsonCarta);
			}
			
		}
		return jsonArrCartas.toString();
	}
	
	/**
	 * Builds "count#" followed by "index suit number#" per card in hand order: two cards give "2#0
	 * 1 3#1 0 9#".
	 */
	public String getCartas(int jugador, boolean elotro){
		String res = Integer.toString(this.cartas_mesa[jugador].size()) + "#";
		for(int i = 0; i < this.cartas_mesa[jugador].size();i++){
			Carta carta= this.cartas_mesa[jugador].get(i);
			res += Integer.toString(i) + " " + carta.getPalo() + " " + carta.getNumero();
			res += "#";
		}
		return res;
	}
	
	

	
	public String getAsistir() {
		return asistir;
	}

	public void setAsistir(String asistir) {
		this.asistir = asistir;
	}	
	
	/**
	 * Ranks two played cards against a given trump card and lead card, as calculaGanador needs.
	 * Only the sign of the result is used there.
	 */
	public class CartaComparator implements Comparator<Carta>{
		public Carta cvida;
		public Carta cmano;

		public CartaComparator(Carta cvida, Carta cmano) {
			this.cvida = cvida;
			this.cmano = cmano;
		}

		@Override
	    public int compare(Carta o1, Carta o2) {
			// Same suit: higher points win, then higher number; a full tie returns -1. Different
			// suits: a trump wins, then a lead-suit card; two cards of other suits give 0, so
			// calculaGanador keeps its current best.
			int ret = 0;
			if(o1.getPalo() == o2.getPalo()){
				if(o1.getPuntos() > o2.getPuntos()) ret = 1;
				else if(o2.getPuntos() > o1.getPuntos()) ret = -1;
				else if(o1.getNumero() > o2.getNumero()) ret = 1;
				else ret = -1;
			}
			else if(o1.getPalo() == this.cvida.getPalo()) ret = 1;
			else if(o2.getPalo() == this.cvida.getPalo()) ret = -1;
			else if(o1.getPalo() == this.cmano.getPalo()) ret = 1;
			else if(o2.getPalo() == this.cmano.getPalo()) ret = -1;
	        
	        return ret;	
	    }
		
	}
	
	/**
	 * Delegates to Carta's own compareTo; used only when the sort setting is on.
	 */
	public class OrdenComparator implements Comparator<Carta>{
		
		@Override
	    public int compare(Carta o1, Carta o2) {
	        return o1.compareTo(o2);
	    }
		
	}
	
	/**
	 * Ascending Y: cards higher on screen come first.
	 */
	public class PintaComparator0 implements Comparator<Carta>{
		@Override
	    public int compare(Carta o1, Carta o2) {
			int ret;
			if(o1.getY() > o2.getY()) ret = 1;
	        else if(o1.getY() < o2.getY()) ret = -1;
	        else ret = 0;
			return ret;
		}
	}
	
	/**
	 * Ascending X, for seat 1's columns in three- and four-seat games.
	 */
	public class PintaComparator1 implements Comparator<Carta>{
		@Override
	    public int compare(Carta o1, Carta o2) {
			int ret;
			if(o1.getX() > o2.getX()) ret = 1;
	        else if(o1.getX() < o2.getX()) ret = -1;
	        else ret = 0;
			return ret;
		}
		
	}
	
	/**
	 * Descending Y: cards lower on screen come first.
	 */
	public class PintaComparator2 implements Comparator<Carta>{
		@Override
	    public int compare(Carta o1, Carta o2) {
			int ret;
			if(o1.getY() > o2.getY()) ret = -1;
	        else if(o1.getY() < o2.getY()) ret = 1;
	        else ret = 0;
			return ret;
		}
	}
	
	/**
	 * Descending X, for seat 3's columns.
	 */
	public class PintaComparator3 implements Comparator<Carta>{
		@Override
	    public int compare(Carta o1, Carta o2) {
			int ret;
			if(o1.getX() < o2.getX()) ret = 1;
	        else if(o1.getX() > o2.getX()) ret = -1;
	        else ret = 0;
			return ret;
		}
		
	}
	
}
