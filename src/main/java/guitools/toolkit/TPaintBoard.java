/*
 * Keeps an offscreen image of the board's lightweight children and copies it to the screen, so
 * children are painted into the buffer rather than straight onto the board. Repaints, resizes and
 * paint calls first re-render part of the buffer with updateImage(int,int,int,int), then call
 * updateImage(Graphics) to fill the uncovered background and copy the buffer out. While
 * updateLocks is nonzero, damage collects in dirtyArea and the last unlockUpdate flushes it.
 * scrolls moves every child by a client offset, which addImpl and remove also apply and undo, and
 * reuses buffer pixels so only exposed strips are redrawn. A separate cursor lock count freezes
 * setCursor.
 */
package guitools.toolkit;

import com.mirevo.awt.JGraphics;
import com.mirevo.awt.JImage;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.util.Vector;

public class TPaintBoard extends Container {
	/**
	 * Offscreen buffer; its pixel (0,0) corresponds to board point (imageX, imageY), and it may be
	 * larger than imageWidth by imageHeight.
	 */
	private Image img;
	private int imageX;
	private int imageY;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Set while scrolls moves children, so the repaint requests those moves trigger are ignored.
	 */
	private boolean scrolling;
	/**
	 * Pending damage in board coordinates; the negative size makes isEmpty() true, which marks
	 * that nothing is pending.
	 */
	private Rectangle dirtyArea = new Rectangle(32767, 32767, -32768, -32768);
	/**
	 * Nesting count: lockUpdate and scrolls raise it, unlockUpdate lowers it, and rendering
	 * happens only at zero.
	 */
	private int updateLocks;
	protected boolean hasXorFigure;
	/**
	 * Current scroll position; children sit at their logical location plus this offset.
	 */
	private int clientOffsetX;
	private int clientOffsetY;
	private int cursorLocks;
	private Vector repaintListeners = new Vector(2);

	/**
	 * Both buffer allocations in scrolls and updateImage call this method, so every buffer the
	 * board creates is wrapped in JImage.
	 */
	public Image createImage(int width, int height) {
	    Image img = super.createImage(width, height);
	    img = new JImage(img); 
	    return img;
	}

	/**
	 * Shifts a new child by the current scroll offset so its given location stays logical,
	 * whatever the board's scroll position.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
	  	Point loc = comp.getLocation();
	  	loc.translate( clientOffsetX, clientOffsetY );
	  	comp.setLocation( loc );
		super.addImpl( comp, constraints, index );		
	}

	public void lockUpdate() {
		updateLocks++;
	}	

	/**
	 * Moves the view to client offset (x, y). Children are shifted by the delta, then the buffer
	 * is reused: old pixels are copied by the delta and only the uncovered strips are filled with
	 * background and repainted. If updates are locked, the whole board is marked dirty instead.
	 * The scrolling hook always runs last with the delta.
	 */
	public synchronized void scrolls( int x, int y ) {
		// Example: the offset goes from 0 to -30 when x is -30, so dx is -30 and every child moves
		// 30 pixels left.
		int dx = x - clientOffsetX;
		int dy = y - clientOffsetY;
			
		if ( dx != 0 || dy != 0 ) {	
			int componentCount = getComponentCount();
			
			if ( componentCount > 0 ) {
				// The flag and the extra lock keep each setLocation from repainting the buffer
				// while the children are in motion.
				scrolling = true;
				updateLocks++;
				Component[] components = getComponents();		
					
				for ( int i = componentCount - 1; i >= 0; i-- ) {
					Component comp = components[ i ];

					if ( comp != null ) {
						Point location = comp.getLocation();	    		
						comp.setLocation( location.x + dx, location.y + dy );
					}
				}
				
				updateLocks--;
				scrolling = false;
			}

			clientOffsetX = x;
			clientOffsetY = y;
				
			if ( updateLocks == 0 ) {
			    	Rectangle bounds = calculateImageArea();
				
			    	// How far the image area's origin and size moved; the copy and the strips
			    	// below are corrected by these values.
			    	int oimageX = bounds.x - imageX;
			    	int oimageY = bounds.y - imageY;

			    	int oimageWidth  = bounds.width - imageWidth;
			    	int oimageHeight = bounds.height - imageHeight;
				
			    	imageX = bounds.x;
			    	imageY = bounds.y;

			    	imageWidth  = bounds.width;
			    	imageHeight = bounds.height;

				if ( bounds.isEmpty() ) {
					// No visible lightweight children means nothing to buffer.
					img = null;	
				}
				else {
				    	Image oimg = null;
					// a new buffer is needed if none fits, or when scrolling forward on a 1.2+ Sun/IBM VM
					if ( img == null || img.getWidth( this ) < imageWidth || img.getHeight( this ) < imageHeight ||
						 ( !( System.getProperty("java.version").compareTo("1.2") < 0 || 
						   ( !System.getProperty("java.vendor").equals("Sun Microsystems Inc.") && 
						     !System.getProperty("java.vendor").equals("IBM Corporation") )
						 )  && ( dx > 0 || dy > 0 ) )
					   ) {					
					    	// The old buffer is kept so its pixels can be copied into the new one.
					    	oimg = img;
					    	img = createImage( imageWidth, imageHeight );
					}

					if ( img != null ) {						
						Graphics g = getImageGraphic();  

						try {					
							// Pixels can only be reused when the shift is smaller than the area;
							// otherwise the whole buffer is redrawn below.
							if ( Math.abs( dx ) < imageWidth && Math.abs( dy ) < imageHeight ) {
								// With no new buffer, the image is copied onto itself, shifted by
								// the delta.
								g.drawImage( oimg == null ? img : oimg, dx - oimageX, dy - oimageY, this );		    		
					    			Rectangle r;
	    	                                
				    	     			if ( dx != 0 ) {
				 	   	    			// Vertical strip uncovered by the horizontal shift.
				 	   	    			// Example: imageWidth 200, dx -30, oimageX 0 gives x 170
				 	   	    			// and width 30; dx 30 gives x 0 and width 30.
				 	   	    			r = new Rectangle( dx < 0 ? imageWidth + dx + oimageX : 0, dy <= 0 ? 0 : dy + oimageY, ( dx < 0 ? -dx : dx ) - oimageX, imageHeight + ( dy <=0 ? dy : -dy ) + oimageY );
					    	    			g.clipRect( r.x, r.y, r.width, r.height );	    	                            

				   	        			g.setColor( getBackground() );
	    	       	                	g.fillRect( r.x, r.y, r.width, r.height );
				   	        			updateComponents( g, r );
	            	        		}
								 
				            		// The image area grew wider, so the added right-hand columns
				            		// hold no old pixels.
				            		if ( oimageWidth > 0 ) {										
	               	              		r = new Rectangle( imageWidth - oimageWidth, 0, oimageWidth, imageHeight - ( oimageHeight > 0 ? oimageHeight : 0 ) );
							g.setClip( r.x, r.y, r.width, r.height );	            	    		
	            	     	     		g.setColor( getBackground() );
	               	          	 	g.fillRect( r.x, r.y, r.width, r.height );
				    				updateComponents( g, r );
				        		}			
			
				        		if ( dy != 0 ) {	               
				               			// Horizontal strip uncovered by the vertical shift, at the
				               			// bottom for negative dy and at the top for positive dy.
				               			r = new Rectangle( 0, dy < 0 ? imageHeight + dy + oimageY : 0, imageWidth, ( dy < 0 ? -dy : dy ) - oimageY );
						   		g.setClip( r.x, r.y, r.width, r.height );	            	    				
	    	                 	       		g.setColor( getBackground() );
	                   	     		g.fillRect( r.x, r.y, r.width, r.height );
				    		   		updateComponents( g, r );
				        		}				
	            
				            	if ( oimageHeight > 0 ) {										
	               	              		r = new Rectangle( 0, imageHeight - oimageHeight, imageWidth, oimageHeight );
							g.setClip( r.x, r.y, r.width, r.height );	            	    		
	            	     	     		g.setColor( getBackground() );
	               	          	 	g.fillRect( r.x, r.y, r.width, r.height );
				    				updateComponents( g, r );
				        		}
							}
			    				else {
    						    		Rectangle r = new Rectangle( 0, 0, imageWidth, imageHeight );
							g.clipRect( r.x, r.y, r.width, r.height );
							g.setColor( getBackground() );
	            	       				g.fillRect( r.x, r.y, r.width, r.height );
							updateComponents( g, r );
	            	    		}
						}	
						finally {
							g.dispose();	
						}
					}
				}

				// Copies the refreshed buffer to the screen at once instead of waiting for a paint
				// call.
				Graphics g = getGraphics();					
				
				if ( g != null ) {
					try {
						Dimension size = getSize();
						g.clipRect( 0, 0, size.width, size.height );						
						updateImage( g );			
					}	
					finally {
						g.dispose();	
					}
				}
			}
			else {
				// Locked: the whole board is marked dirty so the next full unlock redraws
				// everything.
				Rectangle rect = getBounds();
				rect.x = 0;
				rect.y = 0;
				dirtyArea = dirtyArea.union( rect );				
			}	

			scrolling( dx, dy );
		}
	}

	/**
	 * Returns the parts of big outside small: a full-width top band, a full-width bottom band, and
	 * left and right pieces beside the overlap. Example: big (0,0,100,100) and small (20,30,50,40)
	 * give (0,0,100,30), (0,30,20,40), (0,70,100,30) and (70,30,30,40). With no overlap or an
	 * empty small, big comes back alone; if small covers big, the result is empty.
	 */
	public static Vector minusRect( Rectangle big, Rectangle small ) {
		Vector vect = new Vector();
		
		if ( big.intersects( small ) && !small.isEmpty() ) {
			if ( !big.equals( small ) && !( small.contains( big.x, big.y ) && small.contains( big.x + big.width, big.y + big.height ) ) ) {
				int right;
				int bottom;
				Rectangle interRect = big.contains( small.x, small.y ) && big.contains( small.x + small.width, small.y + small.height ) ? small : big.intersection( small );
	
				right  = big.x + big.width;
				bottom = big.y + big.height;
	
				int t, r, b, l;
				if ( ( t = interRect.y - big.y ) > 0 ) {
					vect.addElement( new Rectangle( big.x, big.y, big.width, t ) );
				}
			
				if ( ( l = interRect.x - big.x ) > 0 ) {
					vect.addElement( new Rectangle( big.x, interRect.y, l, interRect.height ) );
				}
				if ( ( b = bottom - ( interRect.y + interRect.height ) ) > 0 ) {
					vect.addElement( new Rectangle( big.x, interRect.y + interRect.height, big.width, b ) );
				}
				if ( ( r = right - ( interRect.x + interRect.width ) ) > 0 ) {
					vect.addElement( new Rectangle( interRect.x + interRect.width, interRect.y, r, interRect.height ) );
				}
			}
		}
		else {
			vect.addElement( new Rectangle( big ) );
		}
		
		return vect;
	}
	
	/**
	 * Paints the clip region of g: the parts outside the image area get background, then the
	 * buffer is drawn. Nothing is painted if the clip misses the image area or g has no clip.
	 */
	protected void updateImage( Graphics g ) {
		Rectangle rect = new Rectangle( imageX, imageY, imageWidth, imageHeight );		
		
		Rectangle copyClip = g.getClipBounds();

		if ( copyClip != null && copyClip.intersects( rect ) ) {
			Vector vect = minusRect( copyClip, rect );

			g.setColor( getBackground() );

			for ( int i = vect.size() - 1; i >= 0; i-- ) {
				copyClip = ( Rectangle )vect.elementAt( i );
				g.fillRect( copyClip.x, copyClip.y, copyClip.width, copyClip.height );
 			}

			drawImage( g );
		}					
	}

	/**
	 * Re-renders a board-coordinate region into the buffer after first refreshing the image area.
	 * Pending dirtyArea is merged in and then cleared, but only once a buffer exists and the
	 * region is not empty, so damage survives a failed buffer allocation.
	 */
	protected void updateImage( int x, int y, int width, int height ) {
		Rectangle bounds = calculateImageArea();
				
		if ( bounds.isEmpty() ) {
			img = null;			
		}
		else {
			x += bounds.x - imageX;
			y += bounds.y - imageY;
			int oimageX = imageX, oimageY = imageY;

			imageX = bounds.x;
			imageY = bounds.y;
	
			imageWidth  = bounds.width;
			imageHeight = bounds.height;
	
			Rectangle scurRect = null;			
	
			// The existing buffer is large enough: only the requested and dirty parts inside the
			// area are redrawn.
			if ( img != null && img.getWidth( this ) >= imageWidth && img.getHeight( this ) >= imageHeight ) { 
				scurRect = new Rectangle( x, y, width, height );

				if ( !dirtyArea.isEmpty() ) {
					scurRect = dirtyArea.union( scurRect );
				}

				scurRect = bounds.intersection(scurRect);				
			}    
			else {
				Image simg = img;
				img = createImage( imageWidth, imageHeight );

				// A larger buffer with the same origin can keep the old pixels in its top-left
				// corner; if the origin moved, the whole area is redrawn.
				if ( simg != null && oimageX == bounds.x && oimageY == bounds.y ) {
					Graphics g = getImageGraphic();  
					
					try {					
						g.drawImage( simg, 0, 0, this );
					}
					finally {
						g.dispose();	
					}

					scurRect = new Rectangle( x, y, width, height );

					if ( !dirtyArea.isEmpty() ) {
						scurRect = dirtyArea.union( scurRect );
					}

					scurRect = bounds.intersection( scurRect );				
				}	
				else {	
					scurRect = bounds;
				}
			}

			if ( img != null && !scurRect.isEmpty() ) {	
				dirtyArea.setBounds( 32767, 32767, -32768, -32768 );
				// Converts to buffer coordinates before clipping and painting.
				scurRect.x -= imageX;
				scurRect.y -= imageY;
				Graphics g = getImageGraphic();
				
				try {							
					g.clipRect( scurRect.x, scurRect.y, scurRect.width, scurRect.height);
					g.setColor( getBackground() );
					g.fillRect( scurRect.x, scurRect.y, scurRect.width, scurRect.height );
					updateComponents( g, scurRect );			
				}	
				finally {
					g.dispose();	
				}
			}
		}
	}

	/**
	 * Only records damage; nothing is drawn until the next unlocked repaint, paint or update.
	 */
	public void prepareRepaintImage( Rectangle area ) {
		dirtyArea = area.union( dirtyArea );		
	}

	/**
	 * Works like paint, but g is not wrapped and nothing is drawn while locked. With a clean
	 * buffer the buffer is rebuilt only if the image area changed; otherwise the dirty region is
	 * rendered first.
	 */
	public void update( Graphics g ) {	
		if ( updateLocks == 0 ) {
			if ( img != null && dirtyArea.isEmpty() ) {
				Rectangle	bounds = calculateImageArea();

				if ( imageX != bounds.x || imageY != bounds.y || imageWidth != bounds.width || imageHeight != bounds.height  ) {
					updateImage( bounds.x, bounds.y, bounds.width, bounds.height );
				}
			}
			else {
				updateImage( dirtyArea.x, dirtyArea.y, dirtyArea.width, dirtyArea.height );
			}

			updateImage( g );						
		}
	}	
	

	public boolean isLockingUpdate() {
		if ( updateLocks <= 0 ){
			return false;
		}
		else {
			return true;
		}
 	}

	/**
	 * On a resize while showing, renders only the newly uncovered right and bottom strips when a
	 * buffer exists. Example: a 200x100 image resized to 250x140 calls updateImage(200,0,50,100)
	 * and updateImage(0,100,250,40).
	 */
	protected void processComponentEvent( ComponentEvent e ) {
		if ( e.getID() == ComponentEvent.COMPONENT_RESIZED ) {
			if ( isShowing() ) {
				Dimension size = getSize();

				if ( img == null ) {
					if ( updateLocks == 0 ) {
						updateImage( 0, 0, size.width, size.height );
					}
					else {
						// Locked with no buffer: the whole new size is queued as dirty.
						dirtyArea = dirtyArea.union( new Rectangle( 0, 0, size.width, size.height ) );
					}
				}
				else {
					int w = imageWidth;
					int h = imageHeight;
	
					int xovl = size.width - w;
					int yovl = size.height - h;
	
					if ( xovl > 0 ) {
						updateImage( w, 0, xovl, h );
					}
	
					if ( yovl > 0 ) {
						updateImage( 0, h, size.width, yovl );
					}
				}
			}
		}
		
		super.processComponentEvent( e );	
	}

	protected void paintFace( Graphics g ) {}
	protected void paintXorFigure( Graphics g ) {}

	public void printAll( Graphics g ) {
		print( g );	
	}

	/**
	 * Listeners hear from last registered to first, both before and after the buffer is copied;
	 * then the face and the XOR overlay are painted over it.
	 */
	protected void drawImage( Graphics g ) {				
		for ( int i = repaintListeners.size() - 1; i >= 0; i-- ) {
			( ( RepaintImageListener )repaintListeners.elementAt( i ) ).beforeDrawImage();
		}		
		
		if ( img != null ) {			
			// Draws only the image-area part of the buffer, which may be larger than the area.
			g.drawImage( img, imageX, imageY, imageX + imageWidth, imageY + imageHeight, 0, 0, imageWidth, imageHeight, this );
		}

		for ( int i = repaintListeners.size() - 1; i >= 0; i-- ) {
			( ( RepaintImageListener )repaintListeners.elementAt( i ) ).afterDrawImage();
		}		
				
		paintFace( g );
	
		if ( hasXorFigure ) {
			g.clipRect( imageX, imageY, imageWidth, imageHeight );
			paintXorFigure( g );
		}
	}

	public Image getImage() {
		return img;
	}

	/**
	 * Ignored while any cursor lock is held, so the locked cursor stays in place.
	 */
	public synchronized void setCursor( Cursor cursor ) {
	    	if ( cursorLocks == 0 ) {
			super.setCursor( cursor );
	    	}
	}

	/**
	 * Removes the scroll offset after removal so the child comes back with its logical location.
	 */
	public void remove( int index ) {
		Component component = getComponent( index );
	  	Point loc = component.getLocation();
	    	loc.translate( -clientOffsetX, -clientOffsetY );    
		super.remove( index );
	  	component.setLocation( loc );
	}

	/**
	 * Children are restored to logical locations while updates are locked; the repaints this
	 * causes collect in dirtyArea, and unlockUpdate flushes them.
	 */
	public void removeAll() {
		lockUpdate();  	
	
	    	for ( int i = getComponentCount() - 1; i >= 0; i-- ) {
	    		Component component = getComponent( i );	
			Point loc = component.getLocation();
			loc.translate( -clientOffsetX, -clientOffsetY );
			component.setLocation( loc );
	    	}	

		super.removeAll();	  	
		unlockUpdate();
	}

	protected void scrolling( int dx, int dy ) {}

	public Rectangle getRectanglesArea(Vector rects) {
	    	int minx = 32767;
	    	int miny = 32767;

	    	int maxx = -32768;
	    	int maxy = -32768;

	    	Rectangle rect = new Rectangle( minx, miny, maxx - minx + 1, maxy - miny + 1 );

	    	for ( int i = rects.size() - 1; i >= 0; i--) {
			rect = (Rectangle)rects.elementAt(i);
	        	int xmax = rect.x + rect.width;
	        	int ymax = rect.y + rect.height;

	        	minx = rect.x < minx ? rect.x : minx;
	        	miny = rect.y < miny ? rect.y : miny; 
	        	maxx = xmax > maxx ? xmax : maxx;
	        	maxy = ymax > maxy ? ymax : maxy; 
	    	}

	    	return rect;
	}

    	/**
    	 * A null layout keeps the locations set by addImpl and scrolls; the component event mask
    	 * lets processComponentEvent see resizes without a listener.
    	 */
    	public TPaintBoard() {
		setLayout( null );
		enableEvents( AWTEvent.COMPONENT_EVENT_MASK );
    	}

	/**
	 * The incoming Graphics is wrapped the same way as getGraphics. When locked, only the face and
	 * the XOR overlay are painted, clipped to the image area if a buffer exists.
	 */
	public void paint( Graphics g ) {	
		g = JGraphics.createGraphics( g );
					
		if ( updateLocks == 0 ) {
			Rectangle	bounds = calculateImageArea();

	       	if ( img != null && dirtyArea.isEmpty() ) {
	       		if ( imageX != bounds.x || imageY != bounds.y || imageWidth != bounds.width || imageHeight != bounds.height  ) {
					updateImage( bounds.x, bounds.y, bounds.width, bounds.height );
				}
			}
			else {
				updateImage( dirtyArea.x, dirtyArea.y, dirtyArea.width, dirtyArea.height );
			}

			updateImage( g );						
		}
		else {
			paintFace( g );
		
			if ( hasXorFigure ) {
			    	if ( img != null ) {
					g.clipRect( imageX, imageY, imageWidth, imageHeight );
				}

				paintXorFigure( g );
			}
		}
	}

	/**
	 * Component.repaint(x, y, width, height) calls this overload, so unlockUpdate's flush comes
	 * here too. The region is clipped to the board; when unlocked and showing it is rendered and
	 * copied to the screen right away, and otherwise it is added to dirtyArea.
	 */
	public void repaint( long tm, int x, int y, int width, int height) {		
		if ( !scrolling ) {
			Rectangle rect = getBounds();
			rect.x = 0;
			rect.y = 0;
			Rectangle drect = new Rectangle( x, y, width, height );					
			drect   = rect.intersection( drect );
 
			if ( !drect.isEmpty() ) {
				if ( updateLocks == 0 && isShowing() ) {
					updateImage( drect.x, drect.y, drect.width, drect.height );
					Graphics g = getGraphics();
					
					if ( g != null ) {							
						try {
							g.clipRect( drect.x, drect.y, drect.width, drect.height);
							updateImage( g );							
						}	
						finally {
							g.dispose();	
						}
					}
					else {
						dirtyArea = drect.union( dirtyArea );
					}
				}
				else {
					dirtyArea = drect.union( dirtyArea );
				}
			}
		}
	}

	/**
	 * Checks children from index 0, the front of the AWT z-order, and returns the first visible
	 * TransparentPeer that contains the point in its own coordinates, or null.
	 */
	public TransparentPeer getTransparentPeerAt( int x, int y ) {
	  	int componentCount = getComponentCount();	
		Component[] components = getComponents();

	    	for ( int i = 0; i < componentCount; i++ ) {
			Component component = components[ i ];

	  		if ( component != null && component instanceof TransparentPeer && component.isVisible() ) {
				Point location = component.getLocation();
	  		
				location.x = x - location.x;
				location.y = y - location.y;

	      		if ( component.contains( location ) ) {
	      			return( TransparentPeer )component;
				}
			}
		}
			
		return null;
	}

	public void removeRepaintImageListener( RepaintImageListener listener ) {
		repaintListeners.removeElement( listener );
	}

	/**
	 * Paints visible lightweight children that meet viewRect, which is in buffer coordinates. They
	 * are painted from the highest index to the lowest so lower indices end on top, each through a
	 * Graphics placed at its bounds so it paints in its own coordinates.
	 */
	protected void updateComponents( Graphics g, Rectangle viewRect ) {
	    	int componentCount = getComponentCount();

	    	if ( componentCount > 0 ) {
			Component[] components = getComponents();

			for (int i = componentCount - 1; i >= 0; i--) {			
			    	Component component = components[ i ];

			    	if ( component != null && component.isVisible() && component.isLightweight() ) {
		                Rectangle compBounds = component.getBounds();		
			    	compBounds.translate( -imageX, -imageY );

				if ( compBounds.intersects( viewRect ) ) {
					Graphics g2 = g.create( compBounds.x, compBounds.y, compBounds.width, compBounds.height );

					try {
						component.paint( g2 );
					}
					finally {
						g2.dispose();
					}
				}
			    }
	    	    }	    	   
		}
	}

	/**
	 * Needs a buffer; returns the buffer's real size, which can exceed the image area.
	 */
	public Dimension getImageSize() {
		return new Dimension( img.getWidth( this ), img.getHeight( this ) );
	}	

	/**
	 * The image area is the board's own rectangle at origin, capped to Unit.screenSize(), and
	 * intersected with the children's extent. Example: an 800x600 board with children spanning
	 * (50,40) to (300,200) gives (50,40,250,160).
	 */
	public Rectangle calculateImageArea() { 
		Dimension dimension = Unit.screenSize();
		Rectangle bounds    = getBounds();
		
		bounds.x = 0;
		bounds.y = 0;
		bounds.width  = bounds.width > dimension.width ? dimension.width : bounds.width;
		bounds.height = bounds.height > dimension.height ? dimension.height : bounds.height;

		bounds      = bounds.intersection( calculateChildrenArea() );
		return bounds;
	}

	/**
	 * Union of the bounds of visible lightweight children; with none it stays the empty marker, so
	 * calculateImageArea becomes empty too.
	 */
	public Rectangle calculateChildrenArea() {
	    	Rectangle bounds = new Rectangle( 32767, 32767, -32768, -32768 );
	    	int componentCount = getComponentCount();   	

		if ( componentCount != 0 ) {
			Component[] components = getComponents();

	    		for ( int i = componentCount - 1; i >= 0; i-- ) {				
				Component component = components[ i ];
				if ( component != null && component.isVisible() && component.isLightweight() ) {
					bounds = bounds.union( component.getBounds() );
				}
			}

	    		return bounds;
		}

		return bounds;
	}

    	public Graphics getGraphics() {
		Graphics g = super.getGraphics();  
		
		if ( g != null ) {
			g = JGraphics.createGraphics( g );  
		}   
		
		return g;
    	}

    	public int lockCursor() {
		return ++cursorLocks;    
    	}
	
    	/**
    	 * The cursor is set before the count rises, because setCursor is ignored once a lock is
    	 * held.
    	 */
    	public int lockCursor( Cursor cursor ) {
		if ( cursorLocks == 0 ) {
		    	setCursor( cursor );
		}

		cursorLocks++;
		
		return cursorLocks;
    	}
	
    	public void addRepaintImageListener( RepaintImageListener listener ) {
		repaintListeners.addElement( listener );
    	}

    	public Point getClientAreaOffsets() {
		return new Point( clientOffsetX, clientOffsetY );    
    	}

    	public int getCursorLock() {
		return cursorLocks;    
    	}
	
    	/**
    	 * Paints children into g as if g's origin were clipArea's top-left. Example: clipArea
    	 * (100,100,50,50) and child (120,80,40,40) give a Graphics at (20,-20) clipped to
    	 * (0,20,40,20) in child coordinates.
    	 */
    	public void drawArea( Graphics g, Rectangle clipArea ) {
	    	int componentCount = getComponentCount();
	    	
	    	if ( componentCount > 0 ) {        
			Component[] components = getComponents();	
			    	    	
			for ( int i = componentCount - 1; i >= 0; i-- ) {
			    	Component component = components[ i ];
			    
				if ( component != null && component.isVisible() && component.isLightweight() ) {
					Rectangle compRect   = component.getBounds(); 
			    		Rectangle interRect  = compRect.intersection( clipArea );
					
					if ( interRect != null && !interRect.isEmpty() ) {
			    			Graphics g2 = g.create( compRect.x - clipArea.x, compRect.y - clipArea.y, compRect.width, compRect.height );						
			    			g2.setClip( interRect.x - compRect.x, interRect.y - compRect.y, interRect.width, interRect.height );					

						try {
						    	component.paint( g2 );
						}
					   	finally {
							g2.dispose();
					    	}				
					}
				}
		    	}
	    	}
    	}
	
    	/**
    	 * At zero, setCursor is accepted again, so the default cursor is restored.
    	 */
    	public int releasCursorLock() {
		if ( cursorLocks > 0 ) {
		    	cursorLocks--;
				
			if ( cursorLocks == 0 ) { 
			    	setCursor( Cursor.getDefaultCursor() );
		    	}
		}

		return cursorLocks;
    	}

    	public int releasCursorLock ( Cursor resetCursor ) {
		if ( cursorLocks > 0 ) {
		    	cursorLocks--;
				
			if ( cursorLocks == 0 ) {
			    	setCursor( resetCursor );
		    	}
		}

		return cursorLocks;
    	}
  
    	public Point getImageOffsets() {
		return new Point( imageX, imageY );
    	}

    	public Graphics getImageGraphic() {
		if ( img != null ) {
	 	   	return img.getGraphics();	
		}
		
		return null;
    	}
	
    	/**
    	 * Paints every child, using the same buffer-offset translation as buffer rendering.
    	 */
    	public void print( Graphics g ) {
		updateComponents( g, calculateChildrenArea() );
    	}
	
    	public void unlockUpdate() {
		if ( updateLocks > 0 ) {
			updateLocks--;

			// The last unlock flushes pending damage through repaint.
			if ( updateLocks == 0 && !dirtyArea.isEmpty() ) {
				repaint( dirtyArea.x, dirtyArea.y, dirtyArea.width, dirtyArea.height );
	  		}
		}
    	}

    	/**
    	 * On the last unlock the pending damage is replaced with scurRect. The count is set back
    	 * to 1 so the plain unlockUpdate performs the final decrement and repaints that rectangle.
    	 */
    	public void unlockUpdate( Rectangle scurRect ) {
		if ( updateLocks > 0 ) {
			updateLocks--;
  			
			if ( updateLocks == 0 ) {
				dirtyArea.setBounds( scurRect );
				updateLocks = 1;
				unlockUpdate();  
			}
		}
    	}
}
