/*
 * Runs the calculation behind the calculate button: it checks the input widgets, adds up the
 * selected ecosystem's points for the chosen services, multiplies by the area, then multiplies
 * that result by the unit value. It writes the service labels, the point total and the currency
 * amount to three output widgets. It keeps no state between clicks apart from the widget
 * references.
 */
package com.github.melvevex.kes.gui.actions;

import com.github.melvevex.kes.service.so.EcosystemSO;
import com.github.melvevex.kes.service.so.ServicesSO;
import com.github.melvevex.kes.utils.PointValuesEnum;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang3.math.NumberUtils;

public class CalculateAction extends AbstractAction {

	private final JTextArea		          outputTextArea;
	private final JTextField	          outputTextField;
	private final JComboBox<EcosystemSO>  ecosystemComboBox;
	private final JTextField	          ecosystemAreaTextField;
	private final JList<ServicesSO>       servicesList;
	private final JTextField              servicesValueTextField;
	private final JTextField 	          actualServicesValueTextField;

	public CalculateAction(JTextArea outputTextArea, JTextField outputTextField, JComboBox<EcosystemSO> ecosystemComboBox,
			JTextField ecosystemAreaTextField, JList<ServicesSO> servicesList, JTextField servicesValueTextField, JTextField actualServicesValueTextField) {

		// NAME becomes the button text once the action is set on a button, and SHORT_DESCRIPTION
		// becomes its tooltip.
		putValue(AbstractAction.NAME, "Spočítaj");
		putValue(AbstractAction.SHORT_DESCRIPTION, "Spočíta, čo má");

		this.outputTextArea    = outputTextArea;
		this.outputTextField   = outputTextField;
		this.ecosystemComboBox = ecosystemComboBox;
		this.ecosystemAreaTextField = ecosystemAreaTextField;
		this.servicesList           = servicesList;
		this.servicesValueTextField = servicesValueTextField;
		this.actualServicesValueTextField = actualServicesValueTextField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<ServicesSO> selectedServices = servicesList.getSelectedValuesList();
		// If any check fails, nothing happens: there must be an ecosystem, at least one service,
		// the area must be digits only (whole hectares), and the unit value must read as a number.
		if ((ecosystemComboBox.getSelectedIndex()    != -1) && 
			(selectedServices.size()           		 != 0)  &&	 
			(NumberUtils.isDigits(ecosystemAreaTextField.getText())) && 
			(NumberUtils.isCreatable(servicesValueTextField.getText().replace(',', '.')))) {

			var ecosystemSO = ecosystemComboBox.getItemAt(ecosystemComboBox.getSelectedIndex());
			PointValuesEnum pointValue = PointValuesEnum.valueOf(ecosystemSO.getValue());
			// The lambdas below can only capture effectively final variables, so the running total
			// is kept in an AtomicInteger that can still be updated.
			final AtomicInteger bhcount = new AtomicInteger(0);
			final StringBuilder sb = new StringBuilder();
			// When all three services are selected, the ecosystem's combined getBhall value is
			// used instead of the sum of the three individual values.
			if (selectedServices.size() == 3) {
				bhcount.addAndGet(pointValue.getBhall());
				selectedServices.forEach(service -> sb.append(service.getLabel()).append("\n"));
			}
			else {
				selectedServices.forEach(service -> {
					// A code that matches no case adds no points, but its label is still listed
					// below.
					switch (service.getValue()) {
					case "PS":
						bhcount.addAndGet(pointValue.getBhp());
						break;
					case "RS":
						bhcount.addAndGet(pointValue.getBhr());
						break;
					case "KS":
						bhcount.addAndGet(pointValue.getBhk());
						break;
					}
					sb.append(service.getLabel()).append("\n");
				});
			}
			// Example: an area of 12 and a point total of 5 give "60"; an area whose digits exceed
			// the int range makes parseInt throw, and the exception reaches the default handler.
			String bhess = String.valueOf((bhcount.get() * Integer.parseInt(ecosystemAreaTextField.getText())));
			// trim removes the trailing newline left after the last label.
			outputTextArea.setText(sb.toString().trim());
			outputTextField.setText(bhess);
			
			BigDecimal hb = NumberUtils.createBigDecimal(servicesValueTextField.getText().replace(',', '.'));
			// With the default "40,7" and a point total of "60", 40.7 × 60 gives 2442.0.
			BigDecimal ahb = hb.multiply(NumberUtils.createBigDecimal(bhess));
			// Formatting uses the default locale's currency symbol and separators.
			actualServicesValueTextField.setText(NumberFormat.getCurrencyInstance().format(ahb));
		}
	}
}
