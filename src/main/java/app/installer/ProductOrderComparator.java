package app.installer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import p.product2.Product;

/** Compares two setup items by a fixed product order. */
class ProductOrderComparator implements Comparator
{
	/** Host object. */
	private final ProductSetup setup;
	/** Product names in order. */
	private final List productOrder;
	
	/**
	 * Creates a product comparator for a product setup wizard.
	 *
	 * @param setup Product setup wizard.
	 */
	public ProductOrderComparator(final ProductSetup setup) {
		// The setup reference is kept but not used in comparing.
		this.setup = setup;
		productOrder = new ArrayList();
		// Position in this list decides order; earlier names sort first.
		productOrder.add("jaltator");
		productOrder.add("sdeec");
		productOrder.add("sdevs");
		productOrder.add("sdeij");
		productOrder.add("sdenb");
		productOrder.add("sdejb");
		productOrder.add("sdejd");
		productOrder.add("sdeww");
		productOrder.add("bpva");
		productOrder.add("ag");
		productOrder.add("dbva");
		productOrder.add("dbvaec");
		productOrder.add("dbvavs");
		productOrder.add("dbvaij");
		productOrder.add("dbvanb");
		productOrder.add("dbvajb");
		productOrder.add("dbvajd");
		productOrder.add("dbvaww");
		productOrder.add("fenrilix");
		productOrder.add("dbvasql");
	}
	
	/**
	 * Compares two items that are instances of {@link Product} and arranges them
	 * by the fixed product order.
	 */
	public int compare(final Object o1, final Object o2) {
		if ((o1 instanceof Product) && (o2 instanceof Product)) {
			final Product item1 = (Product)o1;
			final Product item2 = (Product)o2;
			final int i1 = productOrder.indexOf(item1.getName());
			final int i2 = productOrder.indexOf(item2.getName());
			// Unlisted names sort after listed ones and keep their order among themselves.
			if (i1 == -1 && i2 == -1)
				return 0;
			if (i2 == -1)
				return -1; // item1 is before item2
			if (i1 == -1)
				return 1; // item1 is after item2
			// Both indexes are small, so the subtraction cannot overflow.
			return i1 - i2;
		}
		return 0;
	}
	
}
