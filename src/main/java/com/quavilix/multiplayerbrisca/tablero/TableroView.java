/*
 * Draws the whole state of its Partida on every pass and turns taps into moves for player 0. A
 * one-second countdown runs on the view's own message queue, restarted by iniciaTiempo and stopped
 * by paraTiempo or at the end of the game. Taps test the buttons first, in a fixed order, and only
 * then the cards of player 0's hand.
 */
package com.quavilix.multiplayerbrisca.tablero;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.quavilix.multiplayerbrisca.Dimension;
import com.quavilix.multiplayerbrisca.util.GlobalBean;
import com.quavilix.multiplayerbrisca.util.manager.ConfiguracionManager;

/**
 * El tablero: pinta lo que tiene la partida y juega por el jugador 0
 */
public class TableroView extends View {
	
	public Dimension dim;
	public ConfiguracionManager cm;
	public Partida partida;
	/**
	 * Also indexes cartas_mesa[NUM_JUG], the table cards after the players' hands: the pile and
	 * the point boxes.
	 */
	protected int NUM_JUG;
	
	private Paint p_texto;
	private Paint p_grande;
	private Paint p_tachado;
	
	// Cuenta atras de la baza, un segundo cada vez hasta 0
	private Runnable reloj = new Runnable(){
		@Override
		public void run(){
			// At zero the runnable stops reposting, so the clock holds until iniciaTiempo runs
			// again.
			if(partida.getSegundos() > 0){
				partida.minusSegundos();
				invalidate();
				postDelayed(this, 1000);
			}
		}
	};
	
	public TableroView(Context context, int NUM_JUG){
		super(context);
		this.NUM_JUG = NUM_JUG;
		this.dim = GlobalBean.getDim();
		this.cm = new ConfiguracionManager(context);
		p_texto = new Paint(Paint.ANTI_ALIAS_FLAG);
		p_texto.setColor(Color.WHITE);
		p_texto.setFakeBoldText(true);
		p_texto.setTextSize(dim.escala(14));
		p_texto.setTextAlign(Paint.Align.CENTER);
		// The copy inherits anti-aliasing, bold and centre alignment; only the colour and size
		// change.
		p_grande = new Paint(p_texto);
		p_grande.setColor(Color.YELLOW);
		p_grande.setTextSize(dim.escala(22));
		p_tachado = new Paint(Paint.ANTI_ALIAS_FLAG);
		p_tachado.setColor(Color.RED);
		p_tachado.setStrokeWidth(dim.escala(3));
	}
	
	public void nuevaPartida(){
		partida = new Partida(getResources(), this, NUM_JUG, dim, "");
		// Atras y Adelante solo en la pantalla final
		partida.botones[0].setVisible(false);
		partida.botones[1].setVisible(false);
	}
	
	// La vida sigue en la mesa mientras nadie la ha robado
	public boolean getVidaVisible(){
		return partida.getCont() < partida.n_cartas;
	}
	
	public void iniciaTiempo(){
		// Dropping a pending tick first keeps a single countdown chain; two chains would take off
		// two seconds each second.
		removeCallbacks(reloj);
		partida.setSegundos(partida.getTiempoMovimiento());
		postDelayed(reloj, 1000);
	}
	
	public void paraTiempo(){
		removeCallbacks(reloj);
	}
	
	public void finalPartida(int puntos){
		paraTiempo();
		partida.botones[0].setVisible(true);
		partida.botones[1].setVisible(true);
		// postInvalidate, so the call also works off the UI thread.
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawColor(0xFF1E3A4C);
		List<Carta> mesa = partida.cartas_mesa[NUM_JUG];
		// 0..3 el monton, mientras queda algo mas que la vida; 4..6 los recuadros de los puntos que se usan
		for(int i = 0; i < mesa.size(); i++){
			// Slots 0..3 show while at least two cards remain past getCont(): with n_cartas 40 the
			// pile vanishes once getCont() reaches 39. Slot 5 is skipped with four players and
			// slot 6 with two.
			if(i < 4 ? partida.getCont() < partida.n_cartas - 1 : !(i == 5 && NUM_JUG == 4) && !(i == 6 && NUM_JUG == 2)) mesa.get(i).pinta(canvas);
		}
		if(getVidaVisible()) partida.vida.pinta(canvas);
		canvas.drawText(Integer.toString(partida.getPuntos(0)), dim.cartas_puntosX, dim.puntosY_0, p_texto);
		// With four players only two totals show, one per pair; with three, player 2's goes in the
		// second column.
		if(NUM_JUG == 4) canvas.drawText(Integer.toString(partida.getPuntos(1)), dim.cartas_puntosX_1, dim.puntosY_1, p_texto);
		else canvas.drawText(Integer.toString(partida.getPuntos(1)), dim.cartas_puntosX, dim.puntosY_1, p_texto);
		if(NUM_JUG == 3) canvas.drawText(Integer.toString(partida.getPuntos(2)), dim.cartas_puntosX_1, dim.puntosY_2, p_texto);
		
		for(int j = 0; j < NUM_JUG; j++){
			for(Carta c : partida.cartas_mesa[j]) c.pinta(canvas);
		}
		for(Carta c : partida.carta_centro){
			if(c != null) c.pinta(canvas);
		}
		for(NumeroPaint n : partida.numero) n.pinta(canvas, p_grande);
		for(Bocadillo b : partida.bocadillos) b.pinta(canvas);
		canvas.drawText(Integer.toString(partida.getSegundos()), dim.percentWidth(96), dim.percentHeight(8), p_texto);
		
		// The overlay darkens everything drawn so far; the buttons come after it so they stay
		// bright on the final screen.
		if(partida.esFinal()){
			canvas.drawColor(0xB0000000);
			int ganador = partida.getGanadorPartida();
			// The pair is ganador % 2 and that plus 2: winner 3 reads "1 y 3".
			canvas.drawText(NUM_JUG == 4 ? "Gana la pareja " + ganador % 2 + " y " + (ganador % 2 + 2) : "Gana el jugador " + ganador,
					dim.percentWidth(50), dim.percentHeight(40), p_grande);
			String puntos = "Puntos:";
			for(int j = 0; j < NUM_JUG; j++) puntos += " " + partida.getPuntos(j);
			canvas.drawText(puntos, dim.percentWidth(50), dim.percentHeight(52), p_texto);
		}
		for(Boton b : partida.botones) b.pinta(canvas);
		// El sonido apagado se tacha
		Boton sonido = partida.botones[3];
		// The line runs from the bitmap's bottom-left to its top-right corner.
		if(!ConfiguracionManager.getMusic(getContext())) canvas.drawLine(sonido.getX(), sonido.getY() + sonido.getBitmap().getHeight(),
				sonido.getX() + sonido.getBitmap().getWidth(), sonido.getY(), p_tachado);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Other actions are still consumed, so only a press acts and the gesture stays with this
		// view.
		if(event.getAction() != MotionEvent.ACTION_DOWN) return true;
		float x = event.getX();
		float y = event.getY();
		Boton[] botones = partida.botones;
		TableroOnlineActivity activity = (TableroOnlineActivity) getContext();
		if(botones[0].contiene(x, y) || botones[2].contiene(x, y)) activity.finish();
		else if(botones[1].contiene(x, y)){
			// Stopping first halts the old game's threads and clock before empieza builds a new
			// Partida.
			activity.para();
			activity.empieza();
		}
		else if(botones[3].contiene(x, y)) ConfiguracionManager.setMusic(getContext(), !ConfiguracionManager.getMusic(getContext()));
		else if(botones[4].contiene(x, y)) partida.conquista(0, true);
		else if(botones[6].contiene(x, y)) cm.getAyuda();
		else if(botones[7].contiene(x, y)){
			// Swaps the first hand card that compruebaIntercambio allows, then stops.
			for(int i = 0; i < partida.cartas_mesa[0].size(); i++){
				if(partida.compruebaIntercambio(0, i)){
					partida.intercambia(0, i, true);
					break;
				}
			}
		}
		// Solo en su turno y mientras el centro no espera a que se robe
		else if(partida.getTurno() == 0 && !partida.esFinal() && !partida.isAllCartasCentroNotNull()){
			List<Carta> cartas = partida.cartas_mesa[0];
			// Scans from the last card, drawn on top, so where cards overlap the visible one takes
			// the tap; an immovable card calls vibra instead.
			for(int i = cartas.size() - 1; i >= 0; i--){
				if(cartas.get(i).contiene(x, y)){
					if(cartas.get(i).isMovible()) partida.mueveCarta(i, 0, true);
					else partida.vibra();
					break;
				}
			}
		}
		invalidate();
		return true;
	}
}
