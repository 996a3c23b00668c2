/*
 * Checks FichaApache's static scoring functions at the inputs where their point bands change, then
 * fills a FichaApache field by field to show when a record counts as complete and when it yields a
 * score. Each table row is an input followed by its expected points; the double tables cast the
 * points back to int so that assertEquals compares ints.
 */
package org.zenranor.apache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scoring rules the form rests on, at the edges of their bands. */
@RunWith(RobolectricTestRunner.class)
public class FichaApacheTest {

	@Test
	public void bandasEnSusLimites() {
		// -2 and -1 are not ages: -2 scores 0, while -1 comes back as -1, the same value
		// dimeApache returns in the second test when pH and bicarbonate are both -1.
		int[][] edad = {{44, 0}, {45, 2}, {55, 3}, {65, 5}, {74, 5}, {75, 6}, {-2, 0}, {-1, -1}};
		for (int[] c : edad) assertEquals("edad " + c[0], c[1], FichaApache.calculaPuntosPorEdad(c[0]));
		// Pairs straddle each boundary: 110 gives 4 but 111 gives 3, 119 is still 3 and 120 drops
		// to 2, so changing any comparison by one step makes a row fail.
		int[][] sodio = {{110, 4}, {111, 3}, {119, 3}, {120, 2}, {130, 0}, {149, 0}, {150, 1}, {155, 2}, {160, 3}, {180, 4}};
		for (int[] c : sodio) assertEquals("sodio " + c[0], c[1], FichaApache.calculaPuntosPorSodio(c[0]));
		int[][] fc = {{39, 4}, {40, 3}, {55, 2}, {70, 0}, {109, 0}, {110, 2}, {140, 3}, {180, 4}};
		for (int[] c : fc) assertEquals("fc " + c[0], c[1], FichaApache.calculaPuntosPorFC(c[0]));
		int[][] fr = {{5, 4}, {6, 2}, {10, 1}, {12, 0}, {25, 1}, {35, 3}, {50, 4}};
		for (int[] c : fr) assertEquals("fr " + c[0], c[1], FichaApache.calculaPuntosPorFR(c[0]));
		int[][] pam = {{49, 4}, {50, 2}, {70, 0}, {110, 2}, {130, 3}, {160, 4}};
		for (int[] c : pam) assertEquals("pam " + c[0], c[1], FichaApache.calculaPuntosPorPAM(c[0]));
		double[][] temp = {{29.9, 4}, {30, 3}, {32, 2}, {34, 1}, {36, 0}, {38.5, 1}, {39, 3}, {41, 4}};
		for (double[] c : temp) assertEquals("temp " + c[0], (int) c[1], FichaApache.calculaPuntosPorTemperatura(c[0]));
		double[][] po2 = {{54, 4}, {55, 3}, {60, 3}, {61, 1}, {70, 1}, {71, 0}};
		for (double[] c : po2) assertEquals("po2 " + c[0], (int) c[1], FichaApache.calculaPuntosPorPO2(c[0]));
		double[][] gradiente = {{199, 0}, {200, 2}, {350, 3}, {500, 4}};
		for (double[] c : gradiente) assertEquals("gAa " + c[0], (int) c[1], FichaApache.calculaPuntosPorGradiente(c[0]));
		double[][] ph = {{7.14, 4}, {7.15, 3}, {7.25, 2}, {7.33, 0}, {7.5, 1}, {7.6, 3}, {7.7, 4}};
		for (double[] c : ph) assertEquals("ph " + c[0], (int) c[1], FichaApache.calculaPuntosPorPh(c[0]));
		double[][] hco3 = {{14.9, 4}, {15, 3}, {18, 2}, {22, 0}, {32, 1}, {41, 3}, {52, 4}};
		for (double[] c : hco3) assertEquals("hco3 " + c[0], (int) c[1], FichaApache.calculaPuntosPorBicarbonato(c[0]));
		double[][] potasio = {{2.4, 4}, {2.5, 2}, {3, 1}, {3.5, 0}, {5.5, 1}, {6, 3}, {7, 4}};
		for (double[] c : potasio) assertEquals("k " + c[0], (int) c[1], FichaApache.calculaPuntosPorPotasio(c[0]));
		double[][] hcto = {{19.9, 4}, {20, 2}, {30, 0}, {46, 1}, {50, 2}, {60, 4}};
		for (double[] c : hcto) assertEquals("hcto " + c[0], (int) c[1], FichaApache.calculaPuntosPorHematocrito(c[0]));
		double[][] leucos = {{0.9, 4}, {1, 2}, {3, 0}, {15, 1}, {20, 2}, {40, 4}};
		for (double[] c : leucos) assertEquals("leucos " + c[0], (int) c[1], FichaApache.calculaPuntosPorLeucocitos(c[0]));
		// creatinina: con fracaso renal agudo se dobla, salvo por debajo de 0,6
		double[][] crea = {{0.5, 2, 2}, {0.6, 0, 0}, {1.5, 2, 4}, {2, 3, 6}, {3.5, 4, 8}};
		// Each row is a creatinine value, its points without acute renal failure and its points
		// with it; 0.5 scores 2 either way, while 1.5 goes from 2 to 4.
		for (double[] c : crea) {
			assertEquals("crea " + c[0], (int) c[1], FichaApache.calculaPuntosPorCreatinina(c[0], false));
			assertEquals("crea FRA " + c[0], (int) c[2], FichaApache.calculaPuntosPorCreatinina(c[0], true));
		}
		// 9 gives 6, that is 15 minus the Glasgow score, the rule the tables screen states in
		// PrincipalTest.
		assertEquals(6, FichaApache.calculaPuntosPorGCS(9));
		// al nivel del mar: 0,5 * (760 - 47) - 40 / 0,8 - 100
		assertEquals(206.5, FichaApache.calculaGradienteO2(50.0, 100.0, 40.0, 0), 0.01);
	}

	@Test
	public void completaSoloConElAcidoBaseMarcado() {
		FichaApache f = new FichaApache(RuntimeEnvironment.getApplication());
		// Every field but oxygenation and the acid-base pair is set to -2, which scores 0, so the
		// total below is made only of oxygenation and bicarbonate points.
		f.ponEdad(-2); f.ponTemp(-2); f.ponPam(-2); f.ponFC(-2); f.ponFR(-2);
		f.ponOxigenacion(40, 58, 40, 0, 37);
		f.ponSodio(-2); f.ponPotasio(-2); f.ponCreatinina(-2); f.ponHematocrito(-2); f.ponLeucocitos(-2);
		f.ponCgs(-2); f.ponGcsCubierto(true); f.ponCronicoCubierto(true); f.ponCambiadoOxigenacion(true);
		// sin pH ni bicarbonato no hay puntuación
		f.ponPh(-1); f.ponBicarbonato(-1);
		// With everything else set, the record still gives -1 while both pH and bicarbonate are
		// -1.
		assertEquals(-1, f.dimeApache());
		f.ponBicarbonato(20);
		// sin marcar el ácido-base la ficha no está completa
		assertFalse(f.dimeCompleto());
		f.ponCambiadoEab(true);
		assertTrue(f.dimeCompleto());
		// The 3 is oxygenation for the 40 and 58 passed above, the pair that scores 3 on the
		// oxygenation screen in PantallasTest; the 2 is bicarbonate 20, inside the band that
		// starts at 18.
		assertEquals(3 + 2, f.dimeApache());
		// The breakdown lists its terms in form order, and the last eleven run from heart rate to
		// chronic health, so 3 and 2 sit in the oxygenation and acid-base places.
		assertTrue(f.dimeDesglose().endsWith("0+0+3+2+0+0+0+0+0+0+0 = APACHE II"));
	}
}
