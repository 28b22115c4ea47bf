/*
 * Builds and shows a fixed-layout Swing window: an input panel (ecosystem, area, services, unit
 * value), an output panel, and a picture on the right. main starts a non-web Spring context, takes
 * this frame from it as a bean and shows it on the event thread. The widgets are created here but
 * all calculation happens in CalculateAction, which receives references to them and reads them on
 * each click. The codes built by getEcosystem and getServices are what that action later matches
 * on.
 */
package com.github.melvevex.kes;

import com.github.melvevex.kes.gui.actions.CalculateAction;
import com.github.melvevex.kes.service.so.EcosystemSO;
import com.github.melvevex.kes.service.so.ServicesSO;
import com.github.melvevex.kes.utils.PointValuesEnum;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Because of this annotation the class is itself a Spring bean, which is how main can fetch the
 * frame from the context instead of calling the constructor.
 */
@SpringBootApplication
public class KesApplication extends JFrame {

	/**
	 * The constructor builds the whole window, so it runs when Spring creates the bean.
	 */
	public KesApplication() {
		setTitle("KES - Kalkulačka ekosystémových služieb");
		initComponents();
		initCustomComponents();
	}
	
	private static final Logger LOG = LoggerFactory.getLogger(KesApplication.class);

	private JTextField ecosystemAreaTextField;
	private JTextField outputTextField;
	private JTextField servicesValueTextField;
	private JTextField actualServicesValueTextField;
	private JPanel panel;

	public static void main(String[] args) {
		// Spring Boot sets java.awt.headless to true by default, and creating a JFrame in headless
		// mode throws, so headless(false) is required here; WebApplicationType.NONE keeps any
		// embedded server from starting.
		ConfigurableApplicationContext ctx = new SpringApplicationBuilder(KesApplication.class)
		        .web(WebApplicationType.NONE)
		        .headless(false)
		        .bannerMode(Banner.Mode.OFF)
		        .run(args);

		// Showing the window goes through EventQueue.invokeLater so the first visible Swing work
		// runs on the event dispatch thread.
		EventQueue.invokeLater(() -> ctx.getBean(KesApplication.class).setVisible(true));
	}

	private void initComponents() {
		// With a null layout every component below is placed by its absolute bounds, which is why
		// the frame is fixed in size and cannot be resized.
		setSize(new Dimension(1067, 523));
		setResizable(false);
		getContentPane().setLayout(null);

		var inputPanel = new JPanel();
		inputPanel.setBounds(10, 10, 487, 197);
		inputPanel.setPreferredSize(new Dimension(200, 400));
		inputPanel.setBorder(new LineBorder(Color.BLACK));
		getContentPane().add(inputPanel);
		inputPanel.setLayout(null);

		var ecosystemComboBox = new JComboBox<EcosystemSO>();
		ecosystemComboBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
		ecosystemComboBox.setBounds(10, 35, 168, 20);
		ecosystemComboBox.setModel(new DefaultComboBoxModel<>(getEcosystem()));
		// Eleven rows matches the eleven entries from getEcosystem, so the drop-down shows every
		// ecosystem without scrolling.
		ecosystemComboBox.setMaximumRowCount(11);
		inputPanel.add(ecosystemComboBox);

		var ecosystemLabel = new JLabel("Vyberte ekosystém");
		ecosystemLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		ecosystemLabel.setBounds(10, 11, 168, 14);
		inputPanel.add(ecosystemLabel);

		ecosystemAreaTextField = new JTextField();
		ecosystemAreaTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// Right-to-left orientation right-aligns the number, as in the other numeric fields.
		ecosystemAreaTextField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		ecosystemAreaTextField.setToolTipText("Plocha v hektároch");
		ecosystemAreaTextField.setText("0");
		ecosystemAreaTextField.setBounds(208, 35, 122, 20);
		inputPanel.add(ecosystemAreaTextField);
		ecosystemAreaTextField.setColumns(10);

		var ecosystemAreaLabel = new JLabel("Zadajte plochu v ha");
		ecosystemAreaLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		ecosystemAreaLabel.setBounds(208, 11, 122, 14);
		inputPanel.add(ecosystemAreaLabel);

		// The list has no scroll pane, so its bounds must fit all three entries; JList allows
		// multiple selection by default, which the action relies on.
		var servicesList = new JList<ServicesSO>(getServices());
		servicesList.setFont(new Font("Tahoma", Font.PLAIN, 11));
		servicesList.setBounds(350, 37, 114, 92);
		inputPanel.add(servicesList);

		var servicesLabel = new JLabel("Vyberte služby");
		servicesLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		servicesLabel.setBounds(350, 11, 114, 14);
		inputPanel.add(servicesLabel);

		var calculateButton = new JButton("Spočítaj");
		calculateButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		calculateButton.setBounds(208, 148, 89, 23);
		inputPanel.add(calculateButton);

		var servicesValueLabel = new JLabel("Hodnota služieb v €");
		servicesValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		servicesValueLabel.setBounds(10, 78, 103, 14);
		inputPanel.add(servicesValueLabel);

		servicesValueTextField = new JTextField();
		servicesValueTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// The default uses a decimal comma; CalculateAction swaps commas for dots before parsing,
		// so either form is accepted.
		servicesValueTextField.setText("40,7");
		servicesValueTextField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		servicesValueTextField.setBounds(10, 102, 122, 20);
		inputPanel.add(servicesValueTextField);
		servicesValueTextField.setColumns(10);

		var outputPanel = new JPanel();
		outputPanel.setBorder(new LineBorder(Color.BLACK));
		outputPanel.setBounds(10, 282, 487, 191);
		getContentPane().add(outputPanel);
		outputPanel.setLayout(null);

		var outputLabel = new JLabel("Bodová hodnota pre: ");
		outputLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		outputLabel.setBounds(10, 11, 113, 14);
		outputPanel.add(outputLabel);

		outputTextField = new JTextField();
		outputTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		outputTextField.setEditable(false);
		outputTextField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		outputTextField.setText("0");
		outputTextField.setBounds(10, 76, 86, 20);
		outputPanel.add(outputTextField);
		outputTextField.setColumns(10);

		var outputTextArea = new JTextArea();
		outputTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
		outputTextArea.setEditable(false);
		outputTextArea.setBackground(UIManager.getColor("EditorPane.disabledBackground"));
		outputTextArea.setBounds(120, 11, 113, 54);
		outputPanel.add(outputTextArea);

		var actualServicesValueLabel = new JLabel("Aktuálna hodnota služieb v €");
		actualServicesValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		actualServicesValueLabel.setBounds(291, 11, 146, 14);
		outputPanel.add(actualServicesValueLabel);

		actualServicesValueTextField = new JTextField();
		actualServicesValueTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		actualServicesValueTextField.setEditable(false);
		actualServicesValueTextField.setText("0");
		actualServicesValueTextField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		actualServicesValueTextField.setBounds(291, 76, 86, 20);
		outputPanel.add(actualServicesValueTextField);
		actualServicesValueTextField.setColumns(10);
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setPreferredSize(new Dimension(1233, 839));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// The action keeps references to these widgets and reads their current contents on each
		// click; setAction also makes the button show the action's name.
		CalculateAction calculateAction = new CalculateAction(outputTextArea, outputTextField, ecosystemComboBox,
				ecosystemAreaTextField, servicesList, servicesValueTextField, actualServicesValueTextField);
		calculateButton.setAction(calculateAction);
		calculateButton.setActionCommand("Button");
	}

	/**
	 * The codes PS, RS and KS must match the switch cases in CalculateAction; any other code would
	 * add no points.
	 */
	private ServicesSO[] getServices() {
		return new ServicesSO[] { new ServicesSO("PS", "Produkčné služby"), new ServicesSO("RS", "Regulačné služby"),
				new ServicesSO("KS", "Kultúrne služby") };
	}

	private EcosystemSO[] getEcosystem() {
		// Each value is the enum constant's name, so CalculateAction can turn the selection back
		// into a constant with PointValuesEnum.valueOf; using name() keeps the two in step.
		return new EcosystemSO[] { new EcosystemSO(PointValuesEnum.OP.name(), "Orné pôdy"),
				new EcosystemSO(PointValuesEnum.TTP.name(), "Trvalé trávne porasty"),
				new EcosystemSO(PointValuesEnum.V.name(), "Vinice"), new EcosystemSO(PointValuesEnum.OS.name(), "Ovocné sady"),
				new EcosystemSO(PointValuesEnum.RD.name(), "Rýchlorastúce dreviny"), new EcosystemSO(PointValuesEnum.VP.name(), "Vodné plochy"),
				new EcosystemSO(PointValuesEnum.MNV.name(), "Mokrade národného významu"), new EcosystemSO(PointValuesEnum.N2000.name(), "NATURA 2000"),
				new EcosystemSO(PointValuesEnum.LH.name(), "Les hospodársky"), new EcosystemSO(PointValuesEnum.LO.name(), "Les ochranný"),
				new EcosystemSO(PointValuesEnum.LIF.name(), "Les s inou funkciou") };
	}
	
	private void initCustomComponents() {
		// This logs exceptions that nothing catches on any thread, including errors thrown on the
		// event thread by the calculate action.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> LOG.error("Uncaught exception detected: ", e));
		panel = new ImagePanel();
		panel.setBorder(new LineBorder(Color.BLACK));
		panel.setBounds(513, 10, 528, 463);
		getContentPane().add(panel);
	}
	
	/**
	 * An inner class, so it can use the outer LOG; the image is read once when the panel is
	 * created.
	 */
	class ImagePanel extends JPanel {

	    private BufferedImage image;
	   
	    public ImagePanel() {
	       try {
	          // The path is resolved against the working directory; if reading fails, the
	          // error is logged and image stays null.
	          image = ImageIO.read(new File("resources/scheme.png"));
	       } catch (IOException ex) {
	          LOG.error("Cannot read the scheme image: ", ex);
	       }
	     }

	    @Override
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        // The image is stretched to the panel's current size, 528 by 463 here, regardless of
	        // its own proportions.
	        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);    
	    }

	}
}
