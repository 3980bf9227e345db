/*
 * Builds the board screen: publishes the screen metrics and sound through GlobalBean, stacks the
 * board view under a hidden help box, and starts a game. empieza deals and launches the
 * automatic-player thread and the move clock; para stops those threads and the clock, and it runs
 * before every restart and on destroy.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilix.multiplayerbrisca.Dimension;
import com.quavilix.multiplayerbrisca.R;
import com.quavilix.multiplayerbrisca.tablerooffline.PartidaThread;
import com.quavilix.multiplayerbrisca.util.GlobalBean;
import com.quavilix.multiplayerbrisca.util.manager.SoundManager;

/**
 * Inicio: una partida de 2, 3 o 4 jugadores; todos menos el 0 juegan en este dispositivo
 */
public class TableroOnlineActivity extends Activity {
	
	// Recuadro de la ayuda
	public View badge;
	TableroOnlineView tableroview;
	private int tiempoMovimiento;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Missing extras default to two players and 30 seconds per move.
		int jugadores = getIntent().getIntExtra("JUGADORES", 2);
		tiempoMovimiento = getIntent().getIntExtra("TIEMPO_MOVIMIENTO", 30);
		// Must come before the view is built, because its constructor reads the dimensions from
		// GlobalBean.
		GlobalBean.setDim(new Dimension(getResources()));
		GlobalBean.setSoundManager(new SoundManager(this));
		
		FrameLayout layout = new FrameLayout(this);
		tableroview = new TableroOnlineView(this, jugadores);
		layout.addView(tableroview);
		TextView ayuda = new TextView(this);
		ayuda.setText(R.string.ayuda);
		ayuda.setTextColor(Color.WHITE);
		// Alpha 0xE0 makes the help box about 88% opaque black; the padding below is in raw
		// pixels, not dp.
		ayuda.setBackgroundColor(0xE0000000);
		ayuda.setPadding(20, 10, 20, 10);
		ayuda.setVisibility(View.GONE);
		// Se cierra al tocarla
		ayuda.setOnClickListener(v -> v.setVisibility(View.GONE));
		badge = ayuda;
		layout.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
		empieza();
	}
	
	// Reparte una partida nueva y la pone en marcha
	public void empieza(){
		tableroview.nuevaPartida();
		Partida partida = tableroview.partida;
		// Set before the clock starts, because iniciaTiempo resets the countdown to this value.
		partida.setTiempoMovimiento(tiempoMovimiento);
		partida.enbaraja();
		partida.calculaTurno();
		partida.p_thread = new PartidaThread(partida);
		partida.p_thread.start();
		tableroview.iniciaTiempo();
	}
	
	public void para(){
		Partida partida = tableroview.partida;
		// Only clears the running flags; each thread stops at its next check, not at once.
		partida.p_thread.setRunning(false);
		partida.parpadeaThread.setRunning(false);
		partida.stopCanteThread();
		tableroview.paraTiempo();
	}
	
	// Distancia del recuadro de la ayuda al borde de abajo
	public void setBadgeY(int y){
		((FrameLayout.LayoutParams) badge.getLayoutParams()).bottomMargin = y;
	}
	
	public void reloadBadge(){
		// A new bottom margin from setBadgeY only shows after a layout pass, which this requests.
		badge.requestLayout();
	}
	
	@Override
	protected void onDestroy(){
		para();
		super.onDestroy();
	}
}
