package com.quavilix.multiplayerbrisca.tablero;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

@RunWith(RobolectricTestRunner.class)
public class TableroOnlineActivityTest {
	
	static TableroOnlineActivity arranca(int jugadores){
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableroOnlineActivity.class).putExtra("JUGADORES", jugadores);
		return Robolectric.buildActivity(TableroOnlineActivity.class, intent).setup().get();
	}
	
	static Bitmap pinta(TableroView view){
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	// Job 1; -DJUGADORES=3 arranca solo esa partida
	@Test
	public void arrancaRepartiendoYPintando() throws Exception {
		for(String n : System.getProperty("JUGADORES", "2,3,4").split(",")){
			int jugadores = Integer.parseInt(n);
			Partida partida = arranca(jugadores).tableroview.partida;
			Set<String> baraja = new HashSet<String>();
			for(int i = 0; i < partida.n_cartas; i++){
				if(jugadores == 3) assertNotEquals(1, partida.getNumeroLista(i));
				baraja.add(partida.getPaloLista(i) + " " + partida.getNumeroLista(i));
			}
			assertEquals(jugadores == 3 ? 36 : 40, baraja.size());
			assertEquals(partida.getPaloLista(partida.n_cartas - 1), partida.vida.getPalo());
			assertEquals(3 * jugadores, partida.getCont());
			for(int j = 0; j < jugadores; j++){
				assertEquals(3, partida.cartas_mesa[j].size());
				assertEquals(j > 0, partida.cartas_mesa[j].get(0).isDorso());
			}
			for(int i = 1; i < 3; i++) assertTrue(partida.cartas_mesa[0].get(i - 1).compareTo(partida.cartas_mesa[0].get(i)) < 0);
			Bitmap bitmap = pinta(partida.tableroview);
			try(FileOutputStream out = new FileOutputStream("target/tablero-" + jugadores + ".png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
