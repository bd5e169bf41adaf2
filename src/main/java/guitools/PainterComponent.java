/*
 * Empty AWT Component subclass with no behaviour of its own.
 */
package guitools;

import java.awt.Component;

class PainterComponent extends Component
{
}
