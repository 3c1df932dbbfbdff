package standin.billing;

/**
 * Test code alone sets the billing stand-in to paid.
 */
public class PaidBilling {

	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}
}
