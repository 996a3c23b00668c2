/*
 * Adapts Android's TextWatcher so a subclass handles only finished edits, receiving the target
 * fixed at construction with the edited text.
 */
package org.zenranor.apache;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextChangedListener<T> implements TextWatcher
{
	private final T target;

	public TextChangedListener(T target)
	{
		this.target = target;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs after each change is applied, so the subclass sees the final text.
		this.onTextChanged(target, s);
	}

	public abstract void onTextChanged(T target, Editable s);
}
