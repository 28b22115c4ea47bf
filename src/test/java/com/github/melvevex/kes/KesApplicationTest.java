/*
 * Starts the calculator through its real main method, finds its single window among the open
 * frames, and collects the window's combo box, list, button, text area and text fields by walking
 * its panels. The tests share these static references, so every test works on the one window
 * opened in start. Each press fills the inputs and clicks Spočítaj on the Swing event thread, and
 * the test then reads the results from the fields.
 */
package com.github.melvevex.kes;

import static org.assertj.core.api.Assertions.assertThat;

import com.github.melvevex.kes.utils.PointValuesEnum;

import java.awt.Container;
import java.awt.Frame;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Starts the program through main and drives its window's own components.
 */
@ExtendWith(OutputCaptureExtension.class)
class KesApplicationTest {

	private static KesApplication window;
	private static JComboBox<?> ecosystems;
	private static JList<?> services;
	private static JButton calculate;
	private static JTextArea labels;
	// area, unit value, points, money value, in the order the window adds them
	private static List<JTextField> fields;

	@BeforeAll
	static void start() throws Exception {
		KesApplication.main(new String[0]);
		// Waiting on an empty task lets any work that main queued on the event thread finish
		// first, so the window exists before it is searched for.
		SwingUtilities.invokeAndWait(() -> { });
		window = (KesApplication) Arrays.stream(Frame.getFrames()).filter(KesApplication.class::isInstance).findFirst().get();
		ecosystems = find(window.getContentPane(), JComboBox.class).get(0);
		services = find(window.getContentPane(), JList.class).get(0);
		calculate = find(window.getContentPane(), JButton.class).get(0);
		labels = find(window.getContentPane(), JTextArea.class).get(0);
		fields = find(window.getContentPane(), JTextField.class);
	}

	@Test
	void startShowsTheWindowWithItsChoices() {
		assertThat(window.isVisible()).isTrue();
		assertThat(window.getTitle()).isEqualTo("KES - Kalkulačka ekosystémových služieb");
		assertThat(window.getContentPane().getComponentCount()).isEqualTo(3);
		assertThat(ecosystems.getItemCount()).isEqualTo(11);
		assertThat(ecosystems.getItemAt(0)).hasToString("Orné pôdy");
		assertThat(ecosystems.getItemAt(10)).hasToString("Les s inou funkciou");
		assertThat(services.getModel().getSize()).isEqualTo(3);
		assertThat(services.getModel().getElementAt(0)).hasToString("Produkčné služby");
		assertThat(calculate.getText()).isEqualTo("Spočítaj");
	}

	@Test
	void calculateSumsChosenServicesAndTakesCombinedValueForAll() throws Exception {
		// Ecosystem 0 with production and regulation services chosen gives 2700 points, and the
		// money value is 2700 × 40.7 = 109890.0, so the comma in the unit value is read as a
		// decimal separator.
		press(0, "5", "40,7", 0, 1);
		assertThat(labels.getText()).isEqualTo("Produkčné služby\nRegulačné služby");
		assertThat(fields.get(2).getText()).isEqualTo("2700");
		assertThat(fields.get(3).getText()).isEqualTo(NumberFormat.getCurrencyInstance().format(new BigDecimal("109890.0")));

		press(1, "2", "1", 0, 1, 2);
		assertThat(fields.get(2).getText()).isEqualTo("1960");

		// These four presses have a non-numeric area, a fractional area, a non-numeric unit value,
		// or no service chosen. After them the window shows all three labels, 1960 points and 1960
		// as currency.
		press(0, "abc", "1", 0);
		press(0, "2.5", "1", 0);
		press(0, "3", "x", 0);
		press(0, "3", "1");
		assertThat(labels.getText()).isEqualTo("Produkčné služby\nRegulačné služby\nKultúrne služby");
		assertThat(fields.get(2).getText()).isEqualTo("1960");
		assertThat(fields.get(3).getText()).isEqualTo(NumberFormat.getCurrencyInstance().format(1960));
	}

	@Test
	void exceptionWhileHandlingTheButtonIsLogged(CapturedOutput output) throws Exception {
		// Filling the inputs happens on the event thread. The area is too large for an int.
		SwingUtilities.invokeAndWait(() -> fill(0, "99999999999", "1", 0));
		// The click is queued rather than awaited, so the exception it throws stays on the event
		// thread instead of reaching this test.
		SwingUtilities.invokeLater(calculate::doClick);
		// Polls for up to 5 seconds (100 × 50 ms) until the logged exception appears in the
		// captured output.
		for (int i = 0; i < 100 && !output.getOut().contains("NumberFormatException"); i++) {
			Thread.sleep(50);
		}
		assertThat(output.getOut()).contains("Uncaught exception detected").contains("NumberFormatException");
	}

	@Test
	void everyCombinedValueIsTheSumOfItsServices() {
		for (PointValuesEnum value : PointValuesEnum.values()) {
			// Each constant's combined value must equal the sum of its three service values.
			assertThat(value.getBhall()).as(value.name()).isEqualTo(value.getBhp() + value.getBhr() + value.getBhk());
		}
	}

	private static void press(int ecosystem, String area, String unitValue, int... chosen) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			fill(ecosystem, area, unitValue, chosen);
			calculate.doClick();
		});
	}

	private static void fill(int ecosystem, String area, String unitValue, int... chosen) {
		ecosystems.setSelectedIndex(ecosystem);
		fields.get(0).setText(area);
		fields.get(1).setText(unitValue);
		services.setSelectedIndices(chosen);
	}

	/**
	 * Searches depth-first in the order components were added, descending only into JPanels.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (var component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			else if (component instanceof JPanel inner) {
				found.addAll(find(inner, type));
			}
		}
		return found;
	}
}
