package jet.builder.designerForm;

import jet.formula.ParamDesc;

/**
 * Told by a ParameterPage when the value of a parameter that others depend on was chosen.
 */
public interface ParamTabChangeListener
{
    /**
     * value is the value just chosen for the parameter of desc.
     */
    void ParamChange(ParamDesc desc, Object value);
}
