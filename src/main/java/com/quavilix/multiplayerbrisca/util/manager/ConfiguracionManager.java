package com.quavilix.multiplayerbrisca.util.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.quavilix.multiplayerbrisca.tablero.TableroOnlineActivity;

/**
 * Configuracion del juego, guardada en las SharedPreferences
 */
public class ConfiguracionManager {
	
	private Context context;
	
	public ConfiguracionManager(Context context){
		this.context = context;
	}
	
	private static SharedPreferences getPreferencias(Context context){
		return context.getSharedPreferences("configuracion", Context.MODE_PRIVATE);
	}
	
	// Ordenar las cartas de la mano
	public static boolean getOrdenar(Context context){
		return getPreferencias(context).getBoolean("ORDENAR", true);
	}
	
	// Sonido y vibracion
	public static boolean getMusic(Context context){
		return getPreferencias(context).getBoolean("MUSIC", true);
	}
	
	public static void setMusic(Context context, boolean music){
		getPreferencias(context).edit().putBoolean("MUSIC", music).apply();
	}
	
	// Muestra la ayuda en el recuadro del tablero
	public void getAyuda(){
		((TableroOnlineActivity) context).badge.setVisibility(View.VISIBLE);
	}
}
