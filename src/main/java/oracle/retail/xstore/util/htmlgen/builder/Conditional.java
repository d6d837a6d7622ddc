package oracle.retail.xstore.util.htmlgen.builder;

import java.util.function.BooleanSupplier;

/**
 * A child element that is only present when its condition holds. The condition is evaluated, and
 * {@link #buildElement()} called, each time the markup is written; when the condition is false the
 * element writes nothing.
 */
public abstract class Conditional extends Element<Conditional>
{
  private final BooleanSupplier _condition;

  public Conditional(BooleanSupplier argCondition)
  {
    super(null);
    _condition = argCondition;
  }

  /** Builds the element to write; only called when the condition holds. */
  public abstract Element<?> buildElement();

  @Override
  public String getFormattedValue()
  {
    return _condition.getAsBoolean() ? buildElement().getFormattedValue() : "";
  }
}
