package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (not served): the headless fragment that asks the system for
 * permissions and hands each answer to the subject waiting for it.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    PublishSubject<Permission> subjectFor(String name) {
        return subjects.get(name);
    }

    void putSubject(String name, PublishSubject<Permission> subject) {
        subjects.put(name, subject);
    }

    void ask(String[] names) {
        requestPermissions(names, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // An interrupted request comes back empty: everything still waiting counts as denied.
            permissions = subjects.keySet().toArray(new String[0]);
            grantResults = new int[0];
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i])));
            subject.onCompleted();
        }
    }
}
