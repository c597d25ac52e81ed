/*
 * Shows a prompt saying login is required for a given component and forwards the user's login
 * request to the hosting activity. Each factory stores either a component index and name or a
 * component id in the arguments. onCreate resolves the matching component, bindContents builds the
 * message from its title, and the button passes that component and the original arguments to the
 * host through LoginPromptFragmentListener. onAttach requires the host to implement that
 * interface.
 */
package com.dralatix.conference.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class LoginForComponentWarningFragment extends QMFragment {
	
	private TextView mInstructionTV;
	private Button mLoginButton;
	
	/**
	 * onCreate sets at most one of these two fields, depending on which factory was used; in the
	 * id case, bindContents also fills mComponentToLoginFor.
	 */
	private QMComponent mComponentToLoginFor;
	private QPComponent mQPComponentToLoginFor;
	public interface LoginPromptFragmentListener {
		public void requestLoginForComponent(QMComponent componentToLoginFor, Bundle extras);
	}
	
	private LoginPromptFragmentListener mLoginPromptFragListener;
	
	/**
	 * Only keys are stored in the arguments, and onCreate looks up the component again from them.
	 */
	public static LoginForComponentWarningFragment newInstance(QMComponent comp){
		LoginForComponentWarningFragment frag = new LoginForComponentWarningFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("component_index", comp.getComponentIndex());
		bundle.putString("component_name", comp.getName());
		frag.setArguments(bundle);
		
		return frag;
	}
	
	public static LoginForComponentWarningFragment newInstance(QPComponent comp){
		LoginForComponentWarningFragment frag = new LoginForComponentWarningFragment();
		Bundle bundle = new Bundle();
		bundle.putString("component_id", comp.getComponentId());
		
		frag.setArguments(bundle);
		
		return frag;
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// A failed cast is rethrown as IllegalArgumentException naming the activity, so a host
			// that does not implement the interface fails on attach.
			mLoginPromptFragListener = (LoginPromptFragmentListener) activity;
		} catch (Exception e) {
			throw new IllegalArgumentException(ActivityUtility.getObjectTag(activity) + " must implement " + LoginPromptFragmentListener.class.getSimpleName());
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The index key is checked before the id key; if neither is present, both fields stay null
		// and the instruction text is empty.
		if ( getArguments().containsKey("component_index")) {
			int componentIndex = getArguments().getInt("component_index");
			 mComponentToLoginFor = QMComponent.getComponentWithIndex(componentIndex);
		} else if ( getArguments().containsKey("component_id")) {
			String componentId = getArguments().getString("component_id");
			mQPComponentToLoginFor = qpSnapEvent.getQPComponentsById().get(componentId);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// setupFragment must run before styleViews and bindContents, because both use the views it
		// looks up.
		setupFragment(mView);
		styleViews();
		bindContents();
		
		return mView;
	}
	
	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		
		mInstructionTV = (TextView) view.findViewById(R.id.loginPromptInstructionTV);
		mLoginButton = (Button) view.findViewById(R.id.loginPromptButton);
	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		
		mLoginButton.setOnClickListener(getLoginRequestOnClickListener());
		
		
		String message = "";
		
		if ( mComponentToLoginFor != null ) {
			message = "Login is required to access " + mComponentToLoginFor.getTitle() + ". Would you like to login now? ";
		} else if ( mQPComponentToLoginFor != null ) {
			message = "Login is required to access " + mQPComponentToLoginFor.getTitle() + ". Would you like to login now? ";
			// Maps the QP component to its QMComponent by id, so the listener receives a
			// QMComponent in both cases.
			mComponentToLoginFor = QMComponent.getComponentById(mQPComponentToLoginFor.getComponentId());
		}
		TextUtility.setText(mInstructionTV, message);
	}

	private View.OnClickListener getLoginRequestOnClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The original arguments are forwarded so the host can tell which key the fragment
				// was created with.
				mLoginPromptFragListener.requestLoginForComponent(mComponentToLoginFor, getArguments());
			}
		};
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary(mInstructionTV);
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.login_component_warning;
	}

	

}
