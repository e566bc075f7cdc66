/*
 * Header-cell button that can paint a delegate component beneath itself: paint sizes the delegate
 * to the button's bounds and draws it first, then draws the button over it. setDelegate also turns
 * content-area filling on only when HeaderCellRenderer reports Nimbus active and no delegate is
 * set.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JButton;

class HeaderCellButton extends JButton{
	private Component delegate;
	private final HeaderCellRenderer owner;
	
	private HeaderCellButton(HeaderCellRenderer owner){
		super();
		this.owner = owner;
	}
	
	public void setDelegate(Component component){
		delegate  = component;
		setContentAreaFilled(HeaderCellRenderer.isNimbusActive() && delegate == null);
	}
	
	public Component getDelegate(){
		return delegate;
	}
	
	public void paint(Graphics g){
		Component delegate = getDelegate();
		if (delegate != null){
			delegate.setBounds(getBounds());
			delegate.paint(g);
		}
		super.paint(g);
	}

	HeaderCellButton(HeaderCellRenderer owner, AccessToken token){
		this(owner);
	}
}
